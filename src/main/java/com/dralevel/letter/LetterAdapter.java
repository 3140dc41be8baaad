/*
 * Binds a list of RecentItem conversations to item_letter rows, showing the avatar through
 * GlideProxy, the name, the last message, a short time and an unread badge. The adapter reads the
 * list it was given by reference. dataChange swaps in a new list and redraws, so every later
 * getCount and getView call reads the new one.
 */
package com.dralevel.letter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.db.RecentItem;
import com.dralevel.R;
import com.glide.GlideProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 来信列表
 */
public class LetterAdapter extends BaseAdapter {
    private Context context;
    /**
     * getCount and getView index this list directly, so it must never be null.
     */
    private List<RecentItem> list;

    public LetterAdapter(Context context, List<RecentItem> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the reference instead of copying items, then notifyDataSetChanged makes the
     * ListView ask for every visible row again.
     */
    public void dataChange(List<RecentItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across dataChange.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and every field below is set again on each call, so
        // no value from a previous item is left showing.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_letter, parent, false);
        }
        RecentItem item = list.get(position);
        GlideProxy.getInstance().loadNetImage(context, item.getHeadImg(), R.drawable.avatar_def, R.drawable.avatar_def,
                (ImageView) convertView.findViewById(R.id.letter_avatar));
        ((TextView) convertView.findViewById(R.id.letter_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.letter_msg)).setText(item.getMessage());
        ((TextView) convertView.findViewById(R.id.letter_time)).setText(formatTime(item.getTime()));
        TextView num = convertView.findViewById(R.id.letter_num);
        num.setText(String.valueOf(item.getNewNum()));
        // The badge is hidden when the count is 0. Otherwise it shows the count, for example "3"
        // for three new messages.
        num.setVisibility(item.getNewNum() == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    //今天的显示时分，否则显示月日
    private String formatTime(long time) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(time);
        // Compares the yyyyMMdd strings of the message time (in epoch milliseconds) and of now in
        // the default time zone. The same day gives "HH:mm", for example 09:05. Any other day
        // gives "MM-dd", for example 03-14, with no year.
        boolean today = day.format(date).equals(day.format(new Date()));
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd").format(date);
    }
}
