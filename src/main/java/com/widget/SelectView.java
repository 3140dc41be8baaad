/*
 * Builds one inflated row per title, each holding radio buttons for that title's options, and
 * reports clicks to a listener. setData must run before setItemSelected, which finds a row by
 * child index and a button by its index in the group; both depend on rows and buttons being added
 * in list order and on the view having no other children.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dralevel.R;
import com.util.Option;

import java.util.List;

/**
 * 单选资料项：每行一个标题和一组单选按钮
 */
public class SelectView extends LinearLayout {

    private List<List<Option>> options;
    private onItemClick listener;

    public SelectView(Context context) {
        this(context, null);
    }

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * titles and options are parallel: options.get(i) supplies row i's buttons, so options needs
     * at least as many entries as titles, and rowLayoutId must contain R.id.select_title and
     * R.id.select_group.
     */
    public void setData(int rowLayoutId, Context context, List<String> titles, List<List<Option>> options) {
        this.options = options;
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < titles.size(); i++) {
            View row = inflater.inflate(rowLayoutId, this, false);
            ((TextView) row.findViewById(R.id.select_title)).setText(titles.get(i));
            RadioGroup group = row.findViewById(R.id.select_group);
            List<Option> list = options.get(i);
            for (int j = 0; j < list.size(); j++) {
                RadioButton button = new RadioButton(context);
                button.setText(list.get(j).toString());
                button.setTag(i);//行号
                // The listener gets the index within the row; it recovers the row from the view's
                // tag.
                final int position = j;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read at click time, so it may be set before or
                        // after setData.
                        if (listener != null) {
                            listener.onItemSelectClick(v, position);
                        }
                    }
                });
                group.addView(button);
            }
            addView(row);
        }
    }

    /**
     * 选中第 row 行里值为 value 的选项
     */
    public void setItemSelected(int row, String value) {
        List<Option> list = options.get(row);
        RadioGroup group = (RadioGroup) getChildAt(row).findViewById(R.id.select_group);
        for (int j = 0; j < list.size(); j++) {
            // A null value or one that no option carries leaves the current selection as it is.
            if (value != null && value.equals(list.get(j).value)) {
                ((RadioButton) group.getChildAt(j)).setChecked(true);
                return;
            }
        }
    }

    public void setOnItemSelectClick(onItemClick listener) {
        this.listener = listener;
    }

    public interface onItemClick {
        void onItemSelectClick(View view, int position);
    }
}
