/*
 * Passes calls from a LetterView through to LetterModel. Call addTaskListener before
 * getRecentUser, because the model reports back to the stored view.
 */
package com.dralevel.letter;

public class LetterPresenter {
    private LetterModel letterModel = new LetterModel();
    private LetterView letterView;

    public LetterPresenter addTaskListener(LetterView letterView) {
        this.letterView = letterView;
        return this;
    }

    public void getRecentUser() {
        letterModel.getRecentUser(letterView);
    }

    public void clearNewMsg(String userId) {
        letterModel.clearNewMsg(userId);
    }
}
