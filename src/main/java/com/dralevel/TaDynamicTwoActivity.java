/*
 * Lists another user's posts page by page and offers a button that opens a chat with them.
 * TaListPresenter fetches pages of 10 into the shared dynamics list; a footer row loads the next
 * page, and a page shorter than 10 ends paging. TaPresenter separately fetches the user's nickname
 * and avatar, which the chat screen receives. When started with the goLetter extra, the chat opens
 * by itself as soon as that user info arrives.
 */
package com.dralevel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralevel.ta.PersonInfo;
import com.dralevel.ta.TaDynamicModel;
import com.dralevel.ta.TaPresenter;
import com.dralevel.ta.TaView;
import com.dralevel.talist.DynamicList;
import com.dralevel.talist.TaListPresenter;
import com.dralevel.talist.TaListView;
import com.widget.NoDoubleClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * TA的动态列表，可直接写信
 */
public class TaDynamicTwoActivity extends AbActivity implements TaListView, TaView {

    /**
     * Page loader; it calls back into loadDataSuc.
     */
    TaListPresenter presenter;
    String uid;
    boolean goLetter;
    PersonInfo.User user;
    /**
     * Number of the last page asked for; page 1 is requested in onCreate, so the footer asks for
     * 2, 3 and so on.
     */
    int page = 1;
    /**
     * Cleared for good once a short or null page arrives; the footer then stops making requests.
     */
    boolean hasMore = true;
    TextView footer;
    /**
     * Backing list that the adapter reads directly; new pages are appended here and the adapter is
     * then notified.
     */
    List<DynamicList.Dynamic> dynamics = new ArrayList<>();
    ArrayAdapter<DynamicList.Dynamic> adapter;
    /**
     * Formats each post's creation time as a date only, for the second line of each row.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_dynamic_two);
        presenter = new TaListPresenter().addTaskListener(this);
        uid = getIntent().getStringExtra("id");
        // When true, the chat opens by itself once the user info arrives, and only that one time
        // (see setData).
        goLetter = getIntent().getBooleanExtra("goLetter", false);
        initTitle("TA的动态");
        findViewById(R.id.ta_letter).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                goLetter();
            }
        });
        ListView listView = findViewById(R.id.ta_list);
        footer = new TextView(this);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 30, 0, 30);
        footer.setText("加载更多");
        footer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The page number is raised before the request, so after page 1 a click asks for
                // "2" with page size "10".
                if (hasMore) {
                    page++;
                    presenter.getDynamicsList(String.valueOf(page), uid, "10");
                }
            }
        });
        // The footer is added before setAdapter; ListView wraps the adapter so the footer sits
        // after all rows.
        listView.addFooterView(footer);
        // simple_list_item_2 needs text1 passed as the field id for ArrayAdapter; getView then
        // overwrites both text lines, so the toString() that the base adapter writes is replaced.
        adapter = new ArrayAdapter<DynamicList.Dynamic>(this, android.R.layout.simple_list_item_2, android.R.id.text1, dynamics) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                DynamicList.Dynamic d = getItem(position);
                ((TextView) v.findViewById(android.R.id.text1)).setText(d.content);
                ((TextView) v.findViewById(android.R.id.text2)).setText(format.format(new Date(d.createtime)));
                return v;
            }
        };
        listView.setAdapter(adapter);
        // First page, 10 items, for the user id from the intent.
        presenter.getDynamicsList("1", uid, "10");
        //取TA的昵称和头像，写信时用
        new TaPresenter().addTaskListener(this).getUserInfo(uid);
    }

    /**
     * Before the user info arrives, the chat opens with an empty nickname and avatar; afterwards
     * it opens with the real ones.
     */
    private void goLetter() {
        if (user == null) {
            ChatActivity.launch(this, uid, 0, "", "");
        } else {
            ChatActivity.launch(this, uid, 0, user.nickname, user.avatar);
        }
    }

    @Override
    public void loadDataSuc(List<DynamicList.Dynamic> list) {
        // A null page adds nothing and ends paging below.
        if (list != null) {
            dynamics.addAll(list);
            adapter.notifyDataSetChanged();
        }
        // A page shorter than the requested 10 is taken as the last one. Example: 10 items then 7
        // gives 17 rows and "no more". If the last page holds exactly 10, one more click is
        // needed; it returns a short page and ends paging then.
        if (list == null || list.size() < 10) {
            hasMore = false;
            footer.setText("没有更多了");
        }
    }

    @Override
    public void setData(PersonInfo.User user) {
        // Kept so that later taps on the letter button pass the real nickname and avatar.
        this.user = user;
        // The flag is cleared before goLetter() runs, so a repeated setData call cannot open the
        // chat a second time.
        if (goLetter) {
            goLetter = false;
            goLetter();
        }
    }

    /**
     * The TaView callbacks below are not used by this screen and are left empty.
     */
    @Override
    public void setAvatarList(List<String> avatarlist) {
    }

    @Override
    public void greetSuccess(String statusDes) {
    }

    @Override
    public void getPhoneSuc(String vipphone) {
    }

    @Override
    public void getPhoneFail() {
    }

    @Override
    public void loadTaDynamicModel(TaDynamicModel model) {
    }
}
