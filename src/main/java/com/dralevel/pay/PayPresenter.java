/*
 * Passes order placement and the payment report through to PayModel, with the view set by
 * addTaskListener as the callback.
 */
package com.dralevel.pay;

public class PayPresenter {
    private PayModel payModel = new PayModel();
    private PayView payView;

    public PayPresenter addTaskListener(PayView payView) {
        this.payView = payView;
        return this;
    }

    public void pay(int payType, String pid) {
        payModel.pay(payType, pid, payView);
    }

    public void payCallBack() {
        payModel.payCallBack(payView);
    }
}
