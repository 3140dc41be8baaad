/*
 * Stand-in for the Android-PullToRefresh library's PullToRefreshBase (not served by any registry):
 * a vertical LinearLayout holding the refreshable view and a header text. A downward drag beyond
 * a threshold while the view is at its top calls onPullDownToRefresh, an upward drag at its end
 * calls onPullUpToRefresh (each when the mode allows it); onRefreshComplete ends the refresh.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The library's Mode also has MANUAL_REFRESH_ONLY, which this enum lacks.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final TextView mHeaderView;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private final float mThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private float mDownY;
    private int mDrag; //1 下拉，-1 上拉，0 未拖动

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The library refreshes on release once the pull has passed the header's height; this stub
        // uses a fixed 60dp drag instead.
        mThreshold = 60 * getResources().getDisplayMetrics().density;
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(android.view.Gravity.CENTER);
        mHeaderView.setPadding(0, pad, 0, pad);
        mHeaderView.setText("下拉刷新");
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    //子类创建内部视图，并把mHeaderView放在顶部
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * The library also scrolls the header back out of view here; this stub only clears the flag
     * and resets the text.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mHeaderView.setText("下拉刷新");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDrag = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                return checkDrag(ev.getY());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDrag = 0;
                return true;
            // Nothing moves while dragging in this stub, whereas the library scrolls the header
            // into view with the finger.
            case MotionEvent.ACTION_MOVE:
                return checkDrag(ev.getY());
            case MotionEvent.ACTION_UP:
                //松手时拖动超过阈值才刷新
                float dy = ev.getY() - mDownY;
                if (mDrag != 0 && !mRefreshing && dy * mDrag > mThreshold) {
                    mRefreshing = true;
                    mHeaderView.setText("正在加载...");
                    if (mListener != null) {
                        if (mDrag == 1) {
                            mListener.onPullDownToRefresh(this);
                        } else {
                            mListener.onPullUpToRefresh(this);
                        }
                    }
                }
                mDrag = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDrag = 0;
                return true;
        }
        return false;
    }

    private boolean checkDrag(float y) {
        if (mDrag == 0 && !mRefreshing) {
            float dy = y - mDownY;
            if (dy > mTouchSlop && (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH) && isReadyForPullStart()) {
                mDrag = 1;
            } else if (dy < -mTouchSlop && (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH) && isReadyForPullEnd()) {
                mDrag = -1;
            }
        }
        return mDrag != 0;
    }
}
