package com.dralevel.register;

public class RegisterPresenter {
    private RegisterModel registerModel = new RegisterModel();
    private RegisterView registerView;
    private RegisterInterView registerInterView;
    private InterestNewView interestNewView;

    public RegisterPresenter addTaskListener(RegisterView registerView) {
        this.registerView = registerView;
        return this;
    }

    public RegisterPresenter addTaskListener(RegisterInterView registerInterView, InterestNewView interestNewView) {
        this.registerInterView = registerInterView;
        this.interestNewView = interestNewView;
        return this;
    }

    public void getNickname() {
        registerModel.getNickname(registerView);
    }

    public void gethobby(String gender) {
        registerModel.gethobby(gender, registerInterView);
    }

    public void getAvatars() {
        registerModel.getAvatars(interestNewView);
    }

    public void register(RegisterBean bean) {
        registerModel.register(bean, interestNewView);
    }
}
