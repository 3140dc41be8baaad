package com.dralevel.talist;

public class TaListPresenter {
    private TaListModel taListModel = new TaListModel();
    private TaListView taListView;

    public TaListPresenter addTaskListener(TaListView taListView) {
        this.taListView = taListView;
        return this;
    }

    public void getDynamicsList(String currentPage, String userId, String limit) {
        taListModel.getDynamicsList(currentPage, userId, limit, taListView);
    }
}
