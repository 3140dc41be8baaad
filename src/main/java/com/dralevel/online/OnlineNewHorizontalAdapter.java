/*
 * Shows one person per row with a large avatar, nickname, a line with age, height and address, the
 * signature, and the shared greet button. The adapter reads the given list by reference.
 */
package com.dralevel.online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevel.R;
import com.glide.GlideProxy;

import java.util.List;

/**
 * 视频聊：每行一个人，大头像
 */
public class OnlineNewHorizontalAdapter extends BaseAdapter {
    private Context context;
    private List<OnlineBean.PersonModel> persons;
    private OnlinePresenter presenter;

    public OnlineNewHorizontalAdapter(Context context, List<OnlineBean.PersonModel> persons, OnlinePresenter presenter) {
        this.context = context;
        this.persons = persons;
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound in full below, including the greet button through bindGreet.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_online_horizontal, parent, false);
        }
        final OnlineBean.PersonModel person = persons.get(position);
        GlideProxy.getInstance().loadNetImage(context, person.avatar, R.drawable.avatar_def, R.drawable.avatar_def, (ImageView) convertView.findViewById(R.id.item_avatar));
        ((TextView) convertView.findViewById(R.id.item_nick)).setText(person.nickname);
        ((TextView) convertView.findViewById(R.id.item_info)).setText(person.age + "岁 · " + person.height + "cm · " + person.address);
        ((TextView) convertView.findViewById(R.id.item_sign)).setText(person.sign);
        // Uses the same greet logic as the grid, so noticed and the daily limit behave the same in
        // both lists.
        OnlineNewFourImgAdapter.bindGreet(context, presenter, (TextView) convertView.findViewById(R.id.item_greet), person);
        return convertView;
    }
}
