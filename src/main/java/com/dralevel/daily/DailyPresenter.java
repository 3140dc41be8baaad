/*
 * Passes DailyActivity's requests to DailyModel, together with the DailyView registered through
 * addTaskListener.
 */
package com.dralevel.daily;

public class DailyPresenter {
    private DailyModel dailyModel = new DailyModel();
    private DailyView dailyView;

    public DailyPresenter addTaskListener(DailyView dailyView) {
        this.dailyView = dailyView;
        return this;
    }

    /**
     * The limit is passed on as a string, for example "10".
     */
    public void getData(String limit) {
        dailyModel.getData(limit, dailyView);
    }

    public void greet(String uid) {
        dailyModel.greet(uid, dailyView);
    }
}
