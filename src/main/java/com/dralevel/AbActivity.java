/*
 * Base activity that records every open screen in MyApplication's list from creation until
 * destruction, so exit can finish them all. It also wires up a shared title bar.
 */
package com.dralevel;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

/**
 * 所有界面的基类
 */
public class AbActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
    }

    /**
     * 标题栏：标题和返回
     */
    protected void initTitle(String title) {
        ((TextView) findViewById(R.id.title_tv)).setText(title);
        // Needs a layout containing title_tv and common_title_back_id, so call it after
        // setContentView; the back button simply finishes the screen.
        findViewById(R.id.common_title_back_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
