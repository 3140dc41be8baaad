package com.dralevel.lover;

import android.os.Bundle;

import com.dralevel.AbListActivity;
import com.dralevel.newutils.GoToTheMain;
import com.dralevel.online.OnlineBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢我的和我喜欢的，两段列表
 */
public class MeLoverActivity extends AbListActivity implements MeLoverView {

    private static final String[] TITLES = {"喜欢我的", "我喜欢的"};
    List<List<OnlineBean.PersonModel>> lists = new ArrayList<>();
    int[] totals = new int[2];
    //每一行对应的人，分段标题为 null
    List<OnlineBean.PersonModel> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initList("喜欢");
        // Both slots must exist before any callback, because loadMoreSuc calls set(type) and set
        // needs the index to exist.
        lists.add(new ArrayList<OnlineBean.PersonModel>());
        lists.add(new ArrayList<OnlineBean.PersonModel>());
        MeLoverPresenter meLoverPresenter = new MeLoverPresenter().addTaskListener(this);
        // Asks for page "1" with 50 per page for each section. Nothing loads later pages.
        meLoverPresenter.likeMeList("1", "50");
        meLoverPresenter.meLikeList("1", "50");
    }

    @Override
    public void loadMoreSuc(List<OnlineBean.PersonModel> list, int type, int total) {
        lists.set(type, list);
        totals[type] = total;
        // The whole list is rebuilt from both sections. For example, with 3 people who like me and
        // totals 3 and 0, the rows are a header, 3 people and a second header, which makes 5 rows
        // and 5 matching rows entries.
        adapter.clear();
        rows.clear();
        for (int i = 0; i < 2; i++) {
            adapter.add("—— " + TITLES[i] + " " + totals[i] + "人 ——");
            rows.add(null);
            for (OnlineBean.PersonModel person : lists.get(i)) {
                adapter.add(describe(person));
                rows.add(person);
            }
        }
    }

    @Override
    protected void onRowClick(int position) {
        OnlineBean.PersonModel person = rows.get(position);
        // A null entry marks a section header, and a tap on it does nothing.
        if (person != null) {
            GoToTheMain.chatLaunchTaPage(this, person.getId(), person.dynamicsId, person.isNoticed(), false);
        }
    }
}
