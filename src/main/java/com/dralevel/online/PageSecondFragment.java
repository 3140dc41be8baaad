/*
 * Fragment that lists nearby people in groups of up to eight, requesting pages through an
 * OnlinePresenter and receiving results through the OnlineView callbacks. page holds the last
 * requested page: loadMore increments it before asking. A pull-down resets it to 0, so the next
 * request is page 1, and the reply for page 1 clears the list. A failed reply steps page back so
 * the same page is requested again.
 */
package com.dralevel.online;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dralevel.AbFragment;
import com.dralevel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PageSecondFragment extends AbFragment implements OnlineView {

    TextView titleTv;
    PullToRefreshListView mPullToRefreshListView;
    OnlinePresenter onlinePresenter;
    OnlineNewFourImgAdapter nearAdapter;
    private int page;
    private String limit = "8";
    List<List<OnlineBean.PersonModel>> personBeans;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.online_nine_img_page, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before initData, because its adapter and first loadMore use it.
        // initView runs first because initData writes to the title and list views.
        onlinePresenter = new OnlinePresenter().addTaskListener(this);

        initView();
        initData();
    }

    private void initData() {
        titleTv.setText("身边");
        personBeans = new ArrayList<>();
        nearAdapter = new OnlineNewFourImgAdapter(getActivity(), personBeans, onlinePresenter);
        mPullToRefreshListView.setAdapter(nearAdapter);

        loadMore();
    }

    private void loadMore() {
        page++;
        onlinePresenter.loadData(getActivity(), String.valueOf(page), limit);
    }

    private void initView() {
        titleTv = getView().findViewById(R.id.title_tv);
        mPullToRefreshListView = getView().findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Only the last setMode call takes effect, so pulls in both directions trigger loads.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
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
        // Only the first page replaces the content; each later page appends one group.
        if (page == 1) {
            personBeans.clear();
        }
        mPullToRefreshListView.onRefreshComplete();
        // recommendlist is preferred, and aaData is used only when it is empty. Nothing is added
        // when both are empty.
        if (recommendlist.size() == 0) {
            if (aaData.size() != 0)
                personBeans.addAll(convert2List(aaData));
        } else {
            personBeans.addAll(convert2List(recommendlist));
        }
        nearAdapter.notifyDataSetChanged();
    }

    /**
     * 把List的前8个人整理成一组数据（第4、5个互换位置）
     *
     * @param recommendlist
     */
    private List<List<OnlineBean.PersonModel>> convert2List(List<OnlineBean.PersonModel> recommendlist) {
        List<List<OnlineBean.PersonModel>> tempList = new ArrayList<>();
        //最后一页可能不满8人
        List<OnlineBean.PersonModel> group = new ArrayList<>(recommendlist.subList(0, Math.min(8, recommendlist.size())));
        // The swap needs index 4, so it happens only with five or more people; for example,
        // [a,b,c,d,e,f] becomes [a,b,c,e,d,f].
        if (group.size() > 4) {
            Collections.swap(group, 3, 4);
        }
        tempList.add(group);
        return tempList;
    }

    @Override
    public void loadDataFail() {
        //没取到的这一页下次再取
        page--;
        // The refresh indicator is closed only if it is showing.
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
