/*
 * Passes the password change through to ModifyModel, with the view set by addTaskListener as the
 * callback.
 */
package com.dralevel.modify;

public class ModifyPresenter {
    private ModifyModel modifyModel = new ModifyModel();
    private ModifyView modifyView;

    public ModifyPresenter addTaskListener(ModifyView modifyView) {
        this.modifyView = modifyView;
        return this;
    }

    public void modifypassword(String loginname, String password) {
        modifyModel.modifypassword(loginname, password, modifyView);
    }
}
