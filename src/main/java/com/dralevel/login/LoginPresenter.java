/*
 * Passes login from a LoginView through to LoginModel. addTaskListener must run before login,
 * because the model reports to the stored view.
 */
package com.dralevel.login;

public class LoginPresenter {
    private LoginModel loginModel = new LoginModel();
    private LoginView loginView;

    public LoginPresenter addTaskListener(LoginView loginView) {
        this.loginView = loginView;
        return this;
    }

    public void login(String account, String password, String channel) {
        loginModel.login(account, password, channel, loginView);
    }
}
