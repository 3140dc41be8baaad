/*
 * Wraps a click handler so that onNoDoubleClick runs only when at least a second has passed since
 * the last handled click.
 */
package com.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止连续点击：上次点击后 1 秒内的点击不处理
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY = 1000;
    /**
     * Starting at -1000 lets the very first click pass even when elapsedRealtime is near 0.
     */
    private long lastClickTime = -MIN_CLICK_DELAY;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
