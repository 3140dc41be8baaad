/*
 * Sends registration and goods-list requests to GirlRegModel, with a separate listener for each.
 */
package com.dralevel.girlreg;

import com.dralevel.register.RegisterBean;

public class GirlRegPresenter {
    private GirlRegModel girlRegModel = new GirlRegModel();
    private GirlRegView girlRegView;
    private GirlVipView girlVipView;

    /**
     * The overload is chosen by the argument's static type; a caller that is both views must call
     * it twice to register both.
     */
    public GirlRegPresenter addTaskListener(GirlRegView girlRegView) {
        this.girlRegView = girlRegView;
        return this;
    }

    public GirlRegPresenter addTaskListener(GirlVipView girlVipView) {
        this.girlVipView = girlVipView;
        return this;
    }

    /**
     * Uses only girlRegView, so results reach it only if the GirlRegView overload was called.
     */
    public void register(RegisterBean bean) {
        girlRegModel.register(bean, girlRegView);
    }

    /**
     * Uses only girlVipView, so it needs the GirlVipView overload.
     */
    public void getList() {
        girlRegModel.getList(girlVipView);
    }
}
