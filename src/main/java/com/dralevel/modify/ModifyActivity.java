/*
 * Form that changes the current account's password. The account comes from shared preferences and
 * the new password from the single input. It is sent through ModifyPresenter. On success the new
 * password is saved locally, a toast is shown and the screen closes. On failure only a toast is
 * shown.
 */
package com.dralevel.modify;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dralevel.AbActivity;
import com.dralevel.R;
import com.util.AbSharedUtil;

/**
 * 修改当前账号的密码
 */
public class ModifyActivity extends AbActivity implements ModifyView {

    EditText passwordEt;
    ModifyPresenter modifyPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        initTitle("修改密码");
        modifyPresenter = new ModifyPresenter().addTaskListener(this);
        passwordEt = findViewById(R.id.form_input1);
        passwordEt.setHint("新密码");
        Button okBtn = findViewById(R.id.form_button1);
        okBtn.setText("确定");
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is taken from login_account, which login fills. The password is sent
                // untrimmed.
                modifyPresenter.modifypassword(AbSharedUtil.getString(ModifyActivity.this, "login_account"), passwordEt.getText().toString());
            }
        });
    }

    @Override
    public void modifyPasswordSuc() {
        // The field is read again at success time, and its text is saved under login_password.
        AbSharedUtil.putString(this, "login_password", passwordEt.getText().toString());
        Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void modifyPasswordFail() {
        Toast.makeText(this, "密码修改失败", Toast.LENGTH_SHORT).show();
    }
}
