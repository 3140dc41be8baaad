/*
 * Fragment that shows a flat list of people for video chat, ten per page. It uses the same page
 * counter as the grouped list: loadMore increments page before the request, a pull-down resets it
 * to 0, a reply for page 1 clears the list and a failure steps page back. Tapping a row opens that
 * person's page through GoToTheMain.chatLaunchTaPage.
 */
package com.dralevel.online;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dralevel.AbFragment;
import com.dralevel.R;
import com.dralevel.newutils.GoToTheMain;

import java.util.ArrayList;
import java.util.List;

public class PageThreeFragment extends AbFragment implements OnlineView {

    TextView titleTv;
    PullToRefreshListView mPullToRefreshListView;
    OnlinePresenter mPresenter;
    private OnlineNewHorizontalAdapter myAdapter;
    List<OnlineBean.PersonModel> personBeans;
    private int page;
    private String limit = "10";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.online_big_img_page, null);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The presenter is created before initView and initData because the adapter and the first
        // loadMore need it.
        mPresenter = new OnlinePresenter().addTaskListener(this);

        initView();
        initData();
    }

    private void initData() {
        titleTv.setText("视频聊");
        personBeans = new ArrayList<>();
        myAdapter = new OnlineNewHorizontalAdapter(getActivity(), personBeans, mPresenter);
        mPullToRefreshListView.setAdapter(myAdapter);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Subtracts one from the click position to index personBeans, and passes the
                // person's id, dynamicsId and isNoticed() as hasRecommend. goletter is false, so
                // no goLetter extra is sent.
                GoToTheMain.chatLaunchTaPage(getActivity(), personBeans.get(position - 1).getId(), personBeans.get(position - 1).dynamicsId, personBeans.get(position - 1).isNoticed(), false);
            }
        });

        loadMore();

    }

    private void loadMore() {
        page++;
        mPresenter.loadData(getActivity(), String.valueOf(page), limit);
    }

    private void initView() {
        titleTv = getView().findViewById(R.id.title_tv);
        mPullToRefreshListView = getView().findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The second setMode overrides the first, leaving pulls in both directions enabled.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes loadMore request page 1, whose reply clears personBeans in
                // loadDataSuc.
                page = 0;
                loadMore();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });

    }

    @Override
    public void loadDataSuc(List<OnlineBean.PersonModel> recommendlist, List<OnlineBean.PersonModel> aaData) {
        // Clearing happens on the reply rather than on the pull, so the old rows stay visible
        // until page 1 arrives.
        if (page == 1) {
            personBeans.clear();
        }
        mPullToRefreshListView.onRefreshComplete();
        // recommendlist wins when it is non-empty; otherwise aaData is appended. If both are
        // empty, the only effect is the end of the refresh.
        if (recommendlist.size() == 0) {
            if (aaData.size() != 0)
                personBeans.addAll(aaData);
        } else {
            personBeans.addAll(recommendlist);
        }
        myAdapter.notifyDataSetChanged();

    }

    @Override
    public void loadDataFail() {
        //没取到的这一页下次再取
        page--;
        // Example: a failed request for page 3 leaves page at 2, so the next pull-up asks for page
        // 3 again. The refresh indicator is closed only if it is showing.
        if (mPullToRefreshListView.isRefreshing()) {
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void showToast(String str) {
        //界面已离开时不再提示
        if (getActivity() != null) {
            Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
        }
    }
}
