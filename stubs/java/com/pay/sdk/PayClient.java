/*
 * Stand-in for the payment SDK the pay screen hands an order to (not served by any registry):
 * no billing service is reachable, so every order is answered unpaid ("支付未完成") on the
 * main thread. setPaidForTest(true) exists only for a test's own call, so a test can drive
 * the paid branch; app code must never call it, and nothing else sets the flag.
 */
package com.pay.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PayClient {
    private static boolean sPaidForTest;

    public interface PayCallback {
        void onPayResult(int payType, boolean paid, String message);
    }

    //仅供测试调用
    public static void setPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }

    public static void pay(Activity activity, final int payType, String orderInfo, final PayCallback callback) {
        final boolean paid = sPaidForTest;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(payType, paid, paid ? "支付成功" : "支付未完成");
            }
        });
    }
}
