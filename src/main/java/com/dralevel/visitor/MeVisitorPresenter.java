package com.dralevel.visitor;

public class MeVisitorPresenter {
    private MeVisitorModel meVisitorModel = new MeVisitorModel();
    private MeVisitorView meVisitorView;

    public MeVisitorPresenter addTaskListener(MeVisitorView meVisitorView) {
        this.meVisitorView = meVisitorView;
        return this;
    }

    public void loadMoreData(int currentPage) {
        meVisitorModel.loadMoreData(currentPage, meVisitorView);
    }
}
