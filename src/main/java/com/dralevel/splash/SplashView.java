package com.dralevel.splash;

public interface SplashView {
    void loginSuc();

    void loginFail();
}
