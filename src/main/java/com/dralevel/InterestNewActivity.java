/*
 * Lets the user pick interests and shows candidate avatars; both are fetched through
 * RegisterPresenter as soon as the screen opens. Registration data may arrive in the register_bean
 * extra. With it, the finish button submits the registration and a success moves on to the main
 * screen; without it, the button only closes the screen. The presenter reports back through
 * loadHobbyList, loadDataSuc, registerSuc and registerFail.
 */
package com.dralevel;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevel.newutils.GoToTheMain;
import com.dralevel.register.InterestNewView;
import com.dralevel.register.RegisterBean;
import com.dralevel.register.RegisterInterView;
import com.dralevel.register.RegisterPresenter;
import com.glide.GlideProxy;
import com.widget.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择兴趣；带着注册资料进来时，完成即注册
 */
public class InterestNewActivity extends AbActivity implements InterestNewView, RegisterInterView {

    LinearLayout hobbyLayout;
    LinearLayout avatarLayout;
    TextView btnFinish;
    RegisterBean registerBean;
    RegisterPresenter registerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_new);
        ((TextView) findViewById(R.id.title_tv)).setText("选择兴趣");
        hobbyLayout = findViewById(R.id.hobby_layout);
        avatarLayout = findViewById(R.id.avatar_layout);
        btnFinish = findViewById(R.id.btn_finish);
        // Null when the screen was opened without registration data.
        registerBean = (RegisterBean) getIntent().getSerializableExtra("register_bean");
        registerPresenter = new RegisterPresenter().addTaskListener(this, this);
        btnFinish.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (registerBean == null) {
                    finish();
                    return;
                }
                registerPresenter.register(registerBean);
            }
        });
        // The hobby request uses the registering user's gender, or 1 when there is no registration
        // data.
        registerPresenter.gethobby(registerBean == null ? "1" : "" + registerBean.getGender());
        registerPresenter.getAvatars();
    }

    @Override
    public void loadHobbyList(ArrayList<String> hobbyList) {
        hobbyLayout.removeAllViews();
        // A null list leaves the area empty, because the old views were already removed.
        if (hobbyList == null) {
            return;
        }
        //每行三个
        LinearLayout row = null;
        for (int i = 0; i < hobbyList.size(); i++) {
            // A new row starts at every index divisible by three: seven hobbies give rows of 3, 3
            // and 1.
            if (i % 3 == 0) {
                row = new LinearLayout(this);
                hobbyLayout.addView(row);
            }
            CheckBox box = new CheckBox(this);
            box.setText(hobbyList.get(i));
            // Zero width with weight 1 splits each row's width equally among its boxes.
            row.addView(box, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void loadDataSuc(List<String> avatarlist) {
        //界面已关闭时 Glide 不能再加载
        if (avatarlist == null || isFinishing()) {
            // A null list returns before the old avatars are removed, so they stay on screen.
            return;
        }
        avatarLayout.removeAllViews();
        // Sixty density-independent pixels: at density 2 this is 120 px, with a 20 px right
        // margin.
        int size = (int) (60 * getResources().getDisplayMetrics().density);
        for (String url : avatarlist) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = size / 6;
            avatarLayout.addView(iv, lp);
            GlideProxy.getInstance().loadNetImage(this, url, R.drawable.avatar_def, R.drawable.avatar_def, iv);
        }
    }

    @Override
    public void registerSuc(String dayfirst) {
        // This screen closes after starting the main one, so pressing back does not return here.
        GoToTheMain.inerestLaunchMainActivityWithYouYuan(this);
        finish();
    }

    @Override
    public void registerFail() {
        // The screen stays open so the finish button can be pressed again.
        Toast.makeText(this, "注册失败，请重试", Toast.LENGTH_SHORT).show();
    }
}
