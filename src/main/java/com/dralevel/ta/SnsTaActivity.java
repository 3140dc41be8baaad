package com.dralevel.ta;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevel.AbActivity;
import com.dralevel.ChatActivity;
import com.dralevel.R;
import com.dralevel.buygoods.VipGoodsActivity;
import com.dralevel.newutils.MyDialog;
import com.glide.GlideProxy;
import com.util.AbStrUtil;
import com.widget.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * TA的资料页
 */
public class SnsTaActivity extends AbActivity implements TaView {

    TaPresenter presenter;
    String uid;
    boolean goLetter;
    PersonInfo.User user;
    TextView titleTv;
    LinearLayout avatarLayout;
    TextView tvDynamic;
    TextView tvPhone;
    Button btnGreet;
    MyDialog dialog;

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.go_cloes:
                    dialog.dismiss();
                    break;
                case R.id.go_vip:
                    startActivity(new Intent(SnsTaActivity.this, VipGoodsActivity.class));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_ta);
        presenter = new TaPresenter().addTaskListener(this);
        uid = getIntent().getStringExtra("id");
        goLetter = getIntent().getBooleanExtra("goLetter", false);
        titleTv = findViewById(R.id.title_tv);
        avatarLayout = findViewById(R.id.ta_avatars);
        tvDynamic = findViewById(R.id.ta_dynamic);
        tvPhone = findViewById(R.id.ta_phone);
        btnGreet = findViewById(R.id.ta_greet);
        initTitle("TA的资料");
        if (getIntent().getBooleanExtra("hasRecommend", false)) {
            greeted();
        }
        btnGreet.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                presenter.getGreet(uid, false);
            }
        });
        findViewById(R.id.ta_show_phone).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                presenter.getVipphone(uid, "1");
            }
        });
        findViewById(R.id.ta_letter).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                goLetter();
            }
        });
        presenter.getUserInfo(uid);
        String dynamicId = getIntent().getStringExtra("dynamicId");
        if (dynamicId != null) {
            presenter.getDynamiceAbout(uid, dynamicId);
        }
    }

    private void goLetter() {
        if (user == null) {
            ChatActivity.launch(this, uid, 0, "", "");
        } else {
            ChatActivity.launch(this, uid, 0, user.nickname, user.avatar);
        }
    }

    private void greeted() {
        btnGreet.setText("已打招呼");
        btnGreet.setEnabled(false);
    }

    @Override
    public void setData(PersonInfo.User user) {
        this.user = user;
        titleTv.setText(user.nickname);
        ((TextView) findViewById(R.id.ta_nick)).setText(user.nickname);
        ((TextView) findViewById(R.id.ta_base)).setText(user.age + "岁 " + user.height + "cm");
        ((TextView) findViewById(R.id.ta_address)).setText("地区：" + user.address);
        ((TextView) findViewById(R.id.ta_job)).setText("职业：" + user.job);
        ((TextView) findViewById(R.id.ta_income)).setText("收入：" + user.income);
        ((TextView) findViewById(R.id.ta_sign)).setText(user.sign);
        //从信箱进来的直接去写信
        if (goLetter) {
            goLetter = false;
            goLetter();
        }
    }

    @Override
    public void setAvatarList(List<String> avatarlist) {
        List<String> list = new ArrayList<>();
        if (avatarlist != null) {
            list.addAll(avatarlist);
        }
        if (list.isEmpty() && user != null) {
            list.add(user.avatar);
        }
        avatarLayout.removeAllViews();
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        for (String url : list) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = size / 20;
            avatarLayout.addView(iv, lp);
            GlideProxy.getInstance().loadNetImage(this, url, R.drawable.avatar_def, R.drawable.avatar_def, iv);
        }
    }

    @Override
    public void greetSuccess(String statusDes) {
        if (!AbStrUtil.isEmpty(statusDes)) {
            Toast.makeText(this, statusDes, Toast.LENGTH_SHORT).show();
        }
        greeted();
    }

    @Override
    public void getPhoneSuc(String vipphone) {
        tvPhone.setVisibility(View.VISIBLE);
        tvPhone.setText("联系方式：" + vipphone);
    }

    @Override
    public void getPhoneFail() {
        dialog = new MyDialog.Builder(this)
                .cancelTouchout(false)
                .view(R.layout.mydialog)
                .heightDimenRes(R.dimen.dialog_loginerror_height)
                .widthDimenRes(R.dimen.dialog_loginerror_width)
                .style(R.style.myDialog)
                .addTextViewChar(R.id.mydialog_tv, "开通VIP会员才能查看TA的联系方式")
                .addViewOnclick(R.id.go_vip, listener)
                .addViewOnclick(R.id.go_cloes, listener)
                .build();
        dialog.show();
    }

    @Override
    public void loadTaDynamicModel(TaDynamicModel model) {
        if (model.dynamics != null) {
            tvDynamic.setVisibility(View.VISIBLE);
            tvDynamic.setText("TA的动态：" + model.dynamics.content);
        }
    }
}
