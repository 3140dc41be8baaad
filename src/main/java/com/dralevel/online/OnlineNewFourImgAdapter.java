/*
 * Lays out people in rows of eight cells, arranged as two rows of four, from a list of groups. The
 * eight cells are inflated once for each row view and stored in its tag, so later binds only fill
 * them. Each cell shows an avatar and a nickname, opens the person's page on tap, and has a greet
 * button. bindGreet is shared with the single-column adapter.
 */
package com.dralevel.online;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevel.R;
import com.dralevel.newutils.GoToTheMain;
import com.glide.GlideProxy;

import java.util.List;

/**
 * 身边：每行一组 8 人，两行四列
 */
public class OnlineNewFourImgAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each inner list is one row, and at most its first 8 people are shown.
     */
    private List<List<OnlineBean.PersonModel>> groups;
    private OnlinePresenter presenter;

    public OnlineNewFourImgAdapter(Context context, List<List<OnlineBean.PersonModel>> groups, OnlinePresenter presenter) {
        this.context = context;
        this.groups = groups;
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_online_four, parent, false);
            // Cells 0 to 3 go into row1 and cells 4 to 7 into row2, because i / 4 gives 0 or 1.
            // For example, cell 5 goes to rows[1].
            ViewGroup[] rows = {(ViewGroup) convertView.findViewById(R.id.row1), (ViewGroup) convertView.findViewById(R.id.row2)};
            View[] cells = new View[8];
            for (int i = 0; i < 8; i++) {
                cells[i] = inflater.inflate(R.layout.item_online_cell, rows[i / 4], false);
                rows[i / 4].addView(cells[i]);
            }
            // The cells are stored as the tag, so a recycled row is refilled without inflating
            // again.
            convertView.setTag(cells);
        }
        View[] cells = (View[]) convertView.getTag();
        List<OnlineBean.PersonModel> group = groups.get(position);
        for (int i = 0; i < 8; i++) {
            // In a group of 5, cells 5 to 7 become INVISIBLE. They still take up space, so the
            // columns stay aligned.
            if (i < group.size()) {
                cells[i].setVisibility(View.VISIBLE);
                bind(cells[i], group.get(i));
            } else {
                cells[i].setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    private void bind(View cell, final OnlineBean.PersonModel person) {
        GlideProxy.getInstance().loadNetImage(context, person.avatar, R.drawable.avatar_def, R.drawable.avatar_def, (ImageView) cell.findViewById(R.id.cell_avatar));
        ((TextView) cell.findViewById(R.id.cell_nick)).setText(person.nickname);
        bindGreet(context, presenter, (TextView) cell.findViewById(R.id.cell_greet), person);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context must be an Activity, because of the cast.
                GoToTheMain.chatLaunchTaPage((Activity) context, person.getId(), person.dynamicsId, person.isNoticed(), false);
            }
        });
    }

    /** 身边和视频聊两个列表共用的打招呼按钮 */
    static void bindGreet(final Context context, final OnlinePresenter presenter, TextView greet, final OnlineBean.PersonModel person) {
        // Both the label and the enabled state come from noticed, so a recycled view shows the
        // right state for its person.
        greet.setText(person.isNoticed() ? "已打招呼" : "打招呼");
        greet.setEnabled(!person.isNoticed());
        greet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //当天五次打招呼用完后不再发送
                boolean fivePlus = GoToTheMain.isFivePlus();
                // isFivePlus is read before fiveGreet runs, so the decision uses the count from
                // before this tap. fiveGreet still runs even when the limit has been reached.
                GoToTheMain.fiveGreet(context);
                if (fivePlus) {
                    return;
                }
                presenter.like(person.getId());
                // Setting the flag on the model keeps "已打招呼" when this row is bound again.
                person.noticed = true;
                ((TextView) v).setText("已打招呼");
                v.setEnabled(false);
            }
        });
    }
}
