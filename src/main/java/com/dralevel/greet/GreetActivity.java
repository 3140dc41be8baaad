/*
 * Edits the greeting text used when greeting someone, on the shared form layout with one input and
 * one button. On open it asks GreetPresenter for the current greeting, which fills the field
 * through loadGreet. Save sends the typed text for checking; success closes the screen and failure
 * keeps it open with a toast.
 */
package com.dralevel.greet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dralevel.AbActivity;
import com.dralevel.R;

/**
 * 编辑打招呼时发出的招呼语
 */
public class GreetActivity extends AbActivity implements GreetView {

    EditText greetEt;
    GreetPresenter greetPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        initTitle("招呼语");
        greetPresenter = new GreetPresenter().addTaskListener(this);
        greetEt = findViewById(R.id.form_input1);
        greetEt.setHint("写一句打招呼的话");
        Button saveBtn = findViewById(R.id.form_button1);
        saveBtn.setText("保存");
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is sent without trimming or checking here; empty text is refused by
                // the check, which answers through checkFail.
                greetPresenter.checkGreet(greetEt.getText().toString());
            }
        });
        // The reply overwrites the field, so anything typed before it arrives is lost.
        greetPresenter.querygreet();
    }

    @Override
    public void loadGreet(String greetContent) {
        greetEt.setText(greetContent);
    }

    @Override
    public void checkSuc() {
        Toast.makeText(this, "招呼语已保存", Toast.LENGTH_SHORT).show();
        // Closes only after a successful save; on failure the text stays for another try.
        finish();
    }

    @Override
    public void checkFail() {
        Toast.makeText(this, "保存失败，招呼语不能为空", Toast.LENGTH_SHORT).show();
    }
}
