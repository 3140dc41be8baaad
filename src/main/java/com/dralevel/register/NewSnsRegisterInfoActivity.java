package com.dralevel.register;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevel.AbActivity;
import com.dralevel.R;
import com.dralevel.girlreg.GirlRegPresenter;
import com.dralevel.girlreg.GirlRegView;
import com.dralevel.newutils.GoToTheMain;
import com.util.AbAppUtil;
import com.util.AbStrUtil;
import com.widget.NoDoubleClickListener;

import java.util.Arrays;

/**
 * 另一商店包的注册页（女用户）
 */
public class NewSnsRegisterInfoActivity extends AbActivity implements GirlRegView {

    EditText etNickname;
    EditText etJob;
    EditText etHeight;
    Spinner spIncome;
    Spinner spProvince;
    Spinner spCity;
    TextView btnRegister;

    GirlRegPresenter girlRegPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sns_register);
        ((TextView) findViewById(R.id.title_tv)).setText("完善资料");
        girlRegPresenter = new GirlRegPresenter().addTaskListener(this);
        etNickname = findViewById(R.id.et_nickname);
        etJob = findViewById(R.id.et_job);
        etHeight = findViewById(R.id.et_height);
        spIncome = findViewById(R.id.sp_income);
        spProvince = findViewById(R.id.sp_province).findViewById(R.id.sp_item);
        spCity = findViewById(R.id.sp_city).findViewById(R.id.sp_item);
        btnRegister = findViewById(R.id.btn_register);

        spIncome.setAdapter(RegisterInfoActivity.newAdapter(this, Arrays.asList("2000以下", "2000-5000", "5000-10000", "10000-20000", "20000以上")));
        RegisterInfoActivity.initAddress(this, spProvince, spCity);
        btnRegister.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                register();
            }
        });
    }

    private void register() {
        String nickname = etNickname.getText().toString().trim();
        if (AbStrUtil.isEmpty(nickname)) {
            Toast.makeText(this, "请填写昵称", Toast.LENGTH_SHORT).show();
            return;
        }
        String height = etHeight.getText().toString().trim();
        RegisterBean bean = new RegisterBean();
        bean.setGender(0);
        bean.setChannel(AbAppUtil.getManChannel());
        bean.setNickname(nickname);
        bean.setJob(etJob.getText().toString().trim());
        bean.setHeight(AbStrUtil.isEmpty(height) ? 0 : Integer.parseInt(height));
        bean.setIncome(spIncome.getSelectedItem().toString());
        Object city = spCity.getSelectedItem();
        bean.setAddress(spProvince.getSelectedItem() + "-" + (city == null ? "" : city));
        //请求参数不能为 null
        bean.setHobby("");
        bean.setPersonality("");
        btnRegister.setEnabled(false);
        girlRegPresenter.register(bean);
    }

    @Override
    public void registerSuc() {
        GoToTheMain.inerestLaunchMainActivityWithYouYuan(this);
        finish();
    }

    @Override
    public void registerFail() {
        Toast.makeText(this, "注册失败，请重试", Toast.LENGTH_SHORT).show();
        btnRegister.setEnabled(true);
    }
}
