/*
 * Base for list screens. initList sets the shared list layout and title, backs the list with an
 * ArrayAdapter of strings, and routes row clicks and the more button to onRowClick and onMore,
 * which subclasses override. Subclasses fill the adapter themselves and can use describe to format
 * a person.
 */
package com.dralevel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralevel.online.OnlineBean;

import java.util.ArrayList;

/**
 * 列表界面：标题、返回、一列文字和"加载更多"
 */
public class AbListActivity extends AbActivity {
    protected ArrayAdapter<String> adapter;
    protected TextView moreView;

    protected void initList(String title) {
        setContentView(R.layout.activity_list);
        initTitle(title);
        // Starts empty; subclasses add rows through adapter.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(position);
            }
        });
        moreView = findViewById(R.id.list_more);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMore();
            }
        });
    }

    protected static String describe(OnlineBean.PersonModel person) {
        // Joins nickname, two spaces, age followed by 岁, a dot and the address: nickname A, age 25
        // and address B give "A  25岁 · B". Null fields print as null.
        return person.nickname + "  " + person.age + "岁 · " + person.address;
    }

    /**
     * Receives the clicked row's position in the adapter.
     */
    protected void onRowClick(int position) {
    }

    protected void onMore() {
    }
}
