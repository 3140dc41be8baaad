/*
 * Passes profile requests to MyInfoModel, together with the MyInfoView registered through
 * addTaskListener.
 */
package com.dralevel.info;

public class MyInfoPresenter {
    private MyInfoModel myInfoModel = new MyInfoModel();
    private MyInfoView myInfoView;

    public MyInfoPresenter addTaskListener(MyInfoView myInfoView) {
        this.myInfoView = myInfoView;
        return this;
    }

    /**
     * Asks for the year, month and day lists; they come back through initBirthdayView.
     */
    public void initBirthday() {
        myInfoModel.initBirthday(myInfoView);
    }

    public void initCity() {
        myInfoModel.initCity(myInfoView);
    }

    public void getOption() {
        myInfoModel.getOption(myInfoView);
    }

    public void getData(String userid) {
        myInfoModel.getData(userid, myInfoView);
    }

    /**
     * Sends the edited user; the result arrives in editSuc or editFail.
     */
    public void edit(MyInfoBean.User user) {
        myInfoModel.edit(user, myInfoView);
    }
}
