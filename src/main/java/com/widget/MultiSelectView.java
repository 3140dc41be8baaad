/*
 * Builds a grid of checkboxes from a list of options and checks those whose values appear in a
 * comma-separated string. initLayout must run first: it stores the options and creates one box per
 * option at the same index, which setSelected relies on to pair boxes with values.
 */
package com.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.util.Option;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 多选资料项：每行三个复选框
 */
public class MultiSelectView extends LinearLayout {

    private static final int COLUMNS = 3;
    private List<Option> options;
    private final List<CheckBox> boxes = new ArrayList<>();

    public MultiSelectView(Context context) {
        this(context, null);
    }

    public MultiSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initLayout(List<Option> options) {
        this.options = options;
        removeAllViews();
        boxes.clear();
        LinearLayout row = null;
        for (int i = 0; i < options.size(); i++) {
            // A row starts at indexes 0, 3, 6 and so on, so row is set before the first box; 7
            // options give rows of 3, 3 and 1.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(COLUMNS);
                addView(row);
            }
            CheckBox box = new CheckBox(getContext());
            box.setText(options.get(i).toString());
            // Width 0 with weight 1 of a sum of 3 gives each box a third of the row, so a lone box
            // in the last row keeps the same width.
            row.addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            boxes.add(box);
        }
    }

    /**
     * 勾选值在 saved（逗号分隔）里的选项
     */
    public void setSelected(String saved) {
        // Splitting on commas with optional spaces turns " 1, 3 " into ["1", "3"]; an empty or
        // null string unchecks every box.
        List<String> values = TextUtils.isEmpty(saved) ? new ArrayList<String>() : Arrays.asList(saved.trim().split("\\s*,\\s*"));
        for (int i = 0; i < boxes.size(); i++) {
            boxes.get(i).setChecked(values.contains(options.get(i).value));
        }
    }
}
