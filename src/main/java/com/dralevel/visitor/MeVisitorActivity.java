package com.dralevel.visitor;

import android.os.Bundle;
import android.view.View;

import com.dralevel.AbListActivity;
import com.dralevel.newutils.GoToTheMain;
import com.dralevel.online.OnlineBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 谁看过我，分页加载
 */
public class MeVisitorActivity extends AbListActivity implements MeVisitorView {

    List<OnlineBean.PersonModel> people = new ArrayList<>();
    MeVisitorPresenter meVisitorPresenter;
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initList("谁看过我");
        meVisitorPresenter = new MeVisitorPresenter().addTaskListener(this);
        meVisitorPresenter.loadMoreData(page);
    }

    @Override
    public void loadMoreDataSuc(int total, List<OnlineBean.PersonModel> list) {
        people.addAll(list);
        for (OnlineBean.PersonModel person : list) {
            adapter.add(describe(person));
        }
        moreView.setVisibility(people.size() < total ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onMore() {
        meVisitorPresenter.loadMoreData(++page);
    }

    @Override
    protected void onRowClick(int position) {
        OnlineBean.PersonModel person = people.get(position);
        GoToTheMain.chatLaunchTaPage(this, person.getId(), person.dynamicsId, person.isNoticed(), false);
    }
}
