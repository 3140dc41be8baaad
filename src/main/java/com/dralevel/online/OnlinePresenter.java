/*
 * Passes loading and liking through to OnlineModel, using the view set by addTaskListener as the
 * callback.
 */
package com.dralevel.online;

import android.content.Context;

public class OnlinePresenter {
    private OnlineModel onlineModel = new OnlineModel();
    private OnlineView onlineView;

    public OnlinePresenter addTaskListener(OnlineView onlineView) {
        this.onlineView = onlineView;
        return this;
    }

    public void loadData(Context context, String currentPage, String limit) {
        onlineModel.loadData(context, currentPage, limit, onlineView);
    }

    public void like(String id) {
        // like always passes true as the model's third argument.
        onlineModel.like(id, onlineView, true);
    }
}
