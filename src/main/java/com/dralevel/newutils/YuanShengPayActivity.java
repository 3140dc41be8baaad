/*
 * Pays for one item. launch packs the goods id, price, pay type and name into extras. onCreate
 * shows the name and the price, then asks PayPresenter to place the order. loadPayInfo passes the
 * returned pay data to PayClient. When PayClient reports back, the result is shown and payCallBack
 * reports it. A failed order only shows a message.
 */
package com.dralevel.newutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dralevel.AbActivity;
import com.dralevel.R;
import com.dralevel.pay.PayPresenter;
import com.dralevel.pay.PayView;
import com.pay.sdk.PayClient;

import java.text.DecimalFormat;

/**
 * 原生支付：向服务器下单，把订单交给支付SDK，再上报结果
 */
public class YuanShengPayActivity extends AbActivity implements PayView {

    TextView payState;
    PayPresenter payPresenter;

    /**
     * The price travels as a string, and the other values travel as ints.
     */
    public static void launch(Activity activity, int goodsId, String price, int payType, String name) {
        Intent intent = new Intent(activity, YuanShengPayActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("price", price);
        intent.putExtra("pay_type", payType);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        Intent intent = getIntent();
        // The price must be an integer string in hundredths. For example, "1990" is shown as
        // ￥19.90 with two decimals.
        String price = intent.getStringExtra("price");
        ((TextView) findViewById(R.id.pay_goods)).setText(intent.getStringExtra("name") + "\n￥" + new DecimalFormat("0.00").format(Integer.parseInt(price) / 100.0));
        payState = findViewById(R.id.pay_state);
        payPresenter = new PayPresenter().addTaskListener(this);
        // A missing extra falls back to pay type 2 and goods id 0.
        payPresenter.pay(intent.getIntExtra("pay_type", 2), String.valueOf(intent.getIntExtra("goods_id", 0)));
    }

    @Override
    public void loadPayInfo(int payType, String payInfo) {
        payState.setText("正在支付...");
        // The payType and payInfo from the order are passed to PayClient unchanged.
        PayClient.pay(this, payType, payInfo, new PayClient.PayCallback() {
            @Override
            public void onPayResult(int payType, boolean paid, String message) {
                payState.setText(paid ? "支付成功" : message);
                // The report is sent whether or not the payment succeeded.
                payPresenter.payCallBack();
            }
        });
    }

    @Override
    public void loadPayFail() {
        payState.setText("下单失败，请稍后重试");
    }
}
