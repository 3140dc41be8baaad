/*
 * Receives the order result: the pay type and pay data, or a failure.
 */
package com.dralevel.pay;

public interface PayView {
    void loadPayInfo(int payType, String payInfo);

    void loadPayFail();
}
