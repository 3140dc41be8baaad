/*
 * Passes calls from a MainView through to MainModel. addTaskListener must run before center, which
 * reports to the stored view.
 */
package com.dralevel.main;

public class MainPresenter {
    private MainView mainView;
    private MainModel mainModel = new MainModel();

    public MainPresenter addTaskListener(MainView mainView) {
        this.mainView = mainView;
        return this;
    }

    public void center() {
        mainModel.center(mainView);
    }

    public void addClientId(String msg) {
        mainModel.addClientId(msg);
    }
}
