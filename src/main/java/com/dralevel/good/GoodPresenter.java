/*
 * Passes goods-list and winner-list requests to GoodModel, with the registered GoodView.
 */
package com.dralevel.good;

public class GoodPresenter {
    private GoodModel goodModel = new GoodModel();
    private GoodView goodView;

    public GoodPresenter addTaskListener(GoodView goodView) {
        this.goodView = goodView;
        return this;
    }

    /**
     * type picks which goods list is requested.
     */
    public void getList(String type) {
        goodModel.getList(type, goodView);
    }

    public void getRand() {
        goodModel.getRand(goodView);
    }
}
