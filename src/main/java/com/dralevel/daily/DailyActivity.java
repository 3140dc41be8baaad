/*
 * Shows a list of recommended users; tapping a row sends that user a greeting. DailyPresenter
 * loads 10 people into getDataSuc, which keeps them in people and adds one text row per person to
 * the inherited adapter in the same order. Because of that order, a row position is also an index
 * into people. Greeting results come back as short toasts.
 */
package com.dralevel.daily;

import android.os.Bundle;
import android.widget.Toast;

import com.dralevel.AbListActivity;
import com.dralevel.online.OnlineBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日推荐：点一下就向TA打招呼
 */
public class DailyActivity extends AbListActivity implements DailyView {

    /**
     * Kept in the same order as the adapter rows, so onRowClick can look up the tapped person by
     * position.
     */
    List<OnlineBean.PersonModel> people = new ArrayList<>();
    DailyPresenter dailyPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initList("今日推荐");
        dailyPresenter = new DailyPresenter().addTaskListener(this);
        // Asks for at most 10 recommendations; the limit is passed as a string.
        dailyPresenter.getData("10");
    }

    @Override
    public void getDataSuc(List<OnlineBean.PersonModel> list) {
        // The list is replaced, not appended to, and adapter.clear() below also drops the old
        // rows, so people and the rows stay in step.
        people = list;
        adapter.clear();
        for (OnlineBean.PersonModel person : list) {
            adapter.add(describe(person) + "  点击打招呼");
        }
    }

    @Override
    public void getDataFail() {
        Toast.makeText(this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onRowClick(int position) {
        // Sends the greeting by the person's id; the result arrives in greetSuc or greetFail.
        dailyPresenter.greet(people.get(position).getId());
    }

    @Override
    public void greetSuc() {
        Toast.makeText(this, "打招呼成功，请耐心等待TA的回复", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void greetFail() {
        Toast.makeText(this, "打招呼失败", Toast.LENGTH_SHORT).show();
    }
}
