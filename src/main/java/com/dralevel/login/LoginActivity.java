/*
 * Login form built on the shared activity_form layout. The account field is prefilled from shared
 * preferences and the second field is masked as a password. A tap sends the account, password and
 * channel through LoginPresenter. On success the activity initialises the database, notifies the
 * observers, opens the main screen and closes itself. On failure it shows a toast.
 */
package com.dralevel.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dralevel.AbActivity;
import com.dralevel.MyApplication;
import com.dralevel.R;
import com.dralevel.newutils.GoToTheMain;
import com.msg.ObserverService;
import com.util.AbAppUtil;
import com.util.AbSharedUtil;

/**
 * 账号密码登录
 */
public class LoginActivity extends AbActivity implements LoginView {

    EditText accountEt;
    EditText passwordEt;
    LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        initTitle("账号登录");
        loginPresenter = new LoginPresenter().addTaskListener(this);
        accountEt = findViewById(R.id.form_input1);
        accountEt.setHint("账号");
        // Prefills the last account saved under login_account.
        accountEt.setText(AbSharedUtil.getString(this, "login_account"));
        passwordEt = findViewById(R.id.form_input2);
        passwordEt.setHint("密码");
        // The second input is hidden in this layout by default, so it is made visible and masked
        // here.
        passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEt.setVisibility(View.VISIBLE);
        Button loginBtn = findViewById(R.id.form_button1);
        loginBtn.setText("登录");
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed but the password is sent as typed, so spaces in it are
                // kept. The channel comes from AbAppUtil.getManChannel.
                loginPresenter.login(accountEt.getText().toString().trim(), passwordEt.getText().toString(), AbAppUtil.getManChannel());
            }
        });
    }

    @Override
    public void loginSuc() {
        // The order matters: initDB runs first, then the observer notification, then the main
        // screen is launched.
        MyApplication.getInstance().initDB();
        //关掉旧账号的主界面
        ObserverService.getInstance().notifyObserver(null, -100);
        GoToTheMain.launchMainActivityWithYouYuan(this);
        // Finishing removes the login screen, so Back from the main screen does not return here.
        finish();
    }

    @Override
    public void loginFail() {
        Toast.makeText(this, "登录失败，请检查账号和密码", Toast.LENGTH_SHORT).show();
    }
}
