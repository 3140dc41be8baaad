package com.dralevel.splash;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dralevel.AbActivity;
import com.dralevel.R;
import com.dralevel.login.LoginActivity;
import com.dralevel.newutils.GoToTheMain;
import com.util.AbAppUtil;
import com.util.AbSharedUtil;
import com.util.AbStrUtil;

/**
 * 启动页：有账号时自动登录，没有时去注册
 */
public class SplashActivity extends AbActivity implements SplashView {

    private SplashPresenter splashPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashPresenter = new SplashPresenter().addTaskListener(this);
        if (AbSharedUtil.getBoolean(this, "is_first_install", true)) {
            splashPresenter.logForPhone(this);
        }
        //上传本地保存的用户行为
        splashPresenter.sendUserAction();
        //按IP定位城市，注册时上报
        splashPresenter.getLocation();
        String account = AbSharedUtil.getString(this, "login_account");
        if (AbStrUtil.isEmpty(account)) {
            GoToTheMain.launchRegActivityWithYouYuan(this);
            finish();
        } else {
            splashPresenter.login(this, account, AbSharedUtil.getString(this, "login_password"), AbAppUtil.getManChannel());
        }
    }

    @Override
    public void loginSuc() {
        GoToTheMain.launchMainActivityWithYouYuan(this);
        finish();
    }

    @Override
    public void loginFail() {
        Toast.makeText(this, "登录失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
