/*
 * Binds a phone number in two steps on the shared form layout: request a code, then enter it to
 * bind. The first button makes a code and sends it with the phone number through getValid; the
 * second sends the phone number and the typed code to telbind. Success stores a local flag and
 * closes the screen; failure keeps it open.
 */
package com.dralevel.idvetify;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dralevel.AbActivity;
import com.dralevel.R;
import com.util.AbSharedUtil;

import java.util.Locale;
import java.util.Random;

/**
 * 绑定手机：发验证码，再填验证码绑定
 */
public class PhoneActivity extends AbActivity implements PhoneView {

    EditText phoneEt;
    EditText codeEt;
    IDVetifyPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        initTitle("绑定手机");
        // Registers as a PhoneView, so getValid and telbind can report back here.
        presenter = new IDVetifyPresenter().addTaskListener(this);
        phoneEt = findViewById(R.id.form_input1);
        phoneEt.setHint("手机号");
        // The phone input type brings up the phone keypad.
        phoneEt.setInputType(InputType.TYPE_CLASS_PHONE);
        codeEt = findViewById(R.id.form_input2);
        codeEt.setHint("验证码");
        // The second input and second button are made visible here; the other screens on
        // activity_form use only the first input and button.
        codeEt.setVisibility(View.VISIBLE);
        Button codeBtn = findViewById(R.id.form_button2);
        codeBtn.setText("获取验证码");
        codeBtn.setVisibility(View.VISIBLE);
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is made here: a random int from 0 to 999999, padded to six digits, for
                // example 4213 gives "004213"; Locale.US keeps the digits ASCII.
                presenter.getValid(phoneEt.getText().toString().trim(), String.format(Locale.US, "%06d", new Random().nextInt(1000000)));
                // The toast shows as soon as the request is made, before any reply.
                Toast.makeText(PhoneActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
            }
        });
        Button bindBtn = findViewById(R.id.form_button1);
        bindBtn.setText("绑定");
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so spaces around the number or the code do not cause a
                // mismatch.
                presenter.telbind(phoneEt.getText().toString().trim(), codeEt.getText().toString().trim());
            }
        });
    }

    @Override
    public void bindSuc() {
        // Set only after the server confirms the binding.
        AbSharedUtil.putBoolean(this, "is_bind_phone", true);
        Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void bindFail() {
        Toast.makeText(this, "验证码错误，绑定失败", Toast.LENGTH_SHORT).show();
    }
}
