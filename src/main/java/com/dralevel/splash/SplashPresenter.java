package com.dralevel.splash;

import android.content.Context;

public class SplashPresenter {
    private SplashView splashView;
    private SplashModel splashModel = new SplashModel();

    public SplashPresenter addTaskListener(SplashView splashView) {
        this.splashView = splashView;
        return this;
    }

    public void login(Context context, String account, String password, String channel) {
        splashModel.login(context, account, password, channel, splashView);
    }

    public void logForPhone(Context context) {
        splashModel.logForPhone(context);
    }

    public void sendUserAction() {
        splashModel.sendUserAction();
    }

    public void getLocation() {
        splashModel.getLocation();
    }
}
