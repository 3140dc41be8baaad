package com.dralevel.ta;

public class TaPresenter {
    private TaModel taModel = new TaModel();
    private TaView taView;

    public TaPresenter addTaskListener(TaView taView) {
        this.taView = taView;
        return this;
    }

    public void getUserInfo(String uid) {
        taModel.getUserInfo(uid, taView);
    }

    public void getGreet(String uid, boolean ifShowToast) {
        TaModel.getGreet(uid, taView, ifShowToast);
    }

    public void getVipphone(String userid, String type) {
        taModel.getVipphone(userid, type, taView);
    }

    public void getDynamiceAbout(String userid, String dynamicsid) {
        taModel.getDynamiceAbout(userid, dynamicsid, taView);
    }
}
