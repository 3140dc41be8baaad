/*
 * Passes greeting load and save requests to GreetModel, together with the GreetView registered
 * through addTaskListener.
 */
package com.dralevel.greet;

public class GreetPresenter {
    private GreetModel greetModel = new GreetModel();
    private GreetView greetView;

    public GreetPresenter addTaskListener(GreetView greetView) {
        this.greetView = greetView;
        return this;
    }

    public void querygreet() {
        greetModel.querygreet(greetView);
    }

    /**
     * Saving goes through this check; the outcome arrives in checkSuc or checkFail.
     */
    public void checkGreet(String greetContent) {
        greetModel.checkGreet(greetContent, greetView);
    }
}
