/*
 * Sends verification requests to IDVetifyModel, with one listener for paid verification and one
 * for phone binding.
 */
package com.dralevel.idvetify;

public class IDVetifyPresenter {
    private IDVetifyModel idVetifyModel = new IDVetifyModel();
    private IDVetifyView idVetifyView;
    private PhoneView phoneView;

    /**
     * Overloads are chosen by the argument's static type; PhoneActivity registers only as a
     * PhoneView, so idVetifyView stays null there.
     */
    public IDVetifyPresenter addTaskListener(IDVetifyView idVetifyView) {
        this.idVetifyView = idVetifyView;
        return this;
    }

    public IDVetifyPresenter addTaskListener(PhoneView phoneView) {
        this.phoneView = phoneView;
        return this;
    }

    /**
     * Charges the given number of diamonds and reports to idVetifyView.
     */
    public void costBean(String beannum) {
        idVetifyModel.costBean(beannum, idVetifyView);
    }

    /**
     * getValid and telbind both report only to phoneView.
     */
    public void getValid(String phone, String validNum) {
        idVetifyModel.getValid(phone, validNum, phoneView);
    }

    public void telbind(String phone, String validNum) {
        idVetifyModel.telbind(phone, validNum, phoneView);
    }
}
