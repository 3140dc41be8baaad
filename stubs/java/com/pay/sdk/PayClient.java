/*
 * Stand-in for the payment SDK the pay screen hands an order to (not served by any registry):
 * no billing service is reachable, so every order is answered unpaid ("支付未完成") on the
 * main thread.
 */
package com.pay.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PayClient {
    public interface PayCallback {
        void onPayResult(int payType, boolean paid, String message);
    }

    public static void pay(Activity activity, final int payType, String orderInfo, final PayCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(payType, false, "支付未完成");
            }
        });
    }
}
