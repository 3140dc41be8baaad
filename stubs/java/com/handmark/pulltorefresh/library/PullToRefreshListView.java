/*
 * Stand-in for the Android-PullToRefresh library's PullToRefreshListView (not served by any registry):
 * wraps a ListView whose first row is the pull header (so list positions start at 1), and
 * hands the adapter and item clicks on to that ListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context);
        // The library's list also gets a loading footer; here only this header row is added, so
        // nothing follows the last item.
        lv.addHeaderView(mHeaderView, null, false);
        return lv;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        View first = lv.getChildAt(0);
        return first == null || (lv.getFirstVisiblePosition() == 0 && first.getTop() >= lv.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        View last = lv.getChildAt(lv.getChildCount() - 1);
        return last == null || (lv.getLastVisiblePosition() == lv.getCount() - 1
                && last.getBottom() <= lv.getHeight() - lv.getPaddingBottom());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
