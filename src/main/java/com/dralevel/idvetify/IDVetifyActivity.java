/*
 * Lets the user pay diamonds for identity verification, on the shared form layout with the input
 * hidden. The button sends the fixed price to IDVetifyPresenter.costBean, and the server deducts
 * it. On success the screen records a local flag and closes; on failure it stays open with a
 * toast.
 */
package com.dralevel.idvetify;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevel.AbActivity;
import com.dralevel.R;
import com.util.AbSharedUtil;

/**
 * 身份认证：消耗钻石，由服务器扣除
 */
public class IDVetifyActivity extends AbActivity implements IDVetifyView {

    /**
     * A string, because it goes both into the tip text and into the request, so what is shown and
     * what is charged always match.
     */
    private static final String PRICE = "30";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        initTitle("身份认证");
        final IDVetifyPresenter presenter = new IDVetifyPresenter().addTaskListener(this);
        ((TextView) findViewById(R.id.form_tip)).setText("认证后TA会更信任你，认证需要" + PRICE + "钻石");
        // Nothing needs to be typed, so the shared layout's input field is hidden.
        findViewById(R.id.form_input1).setVisibility(View.GONE);
        Button costBtn = findViewById(R.id.form_button1);
        costBtn.setText("立即认证");
        costBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.costBean(PRICE);
            }
        });
    }

    @Override
    public void costSuc() {
        // The local flag is written only after the server reports success, so a failed charge
        // never marks the user as verified.
        AbSharedUtil.putInt(this, "is_id_vetified", 1);
        Toast.makeText(this, "认证成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void costFail() {
        // Every failure shows the same "not enough diamonds" message, whatever the cause.
        Toast.makeText(this, "钻石不足，认证失败", Toast.LENGTH_SHORT).show();
    }
}
