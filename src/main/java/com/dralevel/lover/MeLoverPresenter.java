/*
 * Passes calls from a MeLoverView through to MeLoverModel. Both list requests take the page number
 * and page size as strings. addTaskListener must be called first, because the model reports to the
 * stored view.
 */
package com.dralevel.lover;

public class MeLoverPresenter {
    private MeLoverModel meLoverModel = new MeLoverModel();
    private MeLoverView meLoverView;

    public MeLoverPresenter addTaskListener(MeLoverView meLoverView) {
        this.meLoverView = meLoverView;
        return this;
    }

    public void likeMeList(String currentPage, String limit) {
        meLoverModel.likeMeList(currentPage, limit, meLoverView);
    }

    public void meLikeList(String currentPage, String limit) {
        meLoverModel.meLikeList(currentPage, limit, meLoverView);
    }
}
