/*
 * Shows the stored system notices in a plain one-line list and marks them all as read. It reads
 * the notes from NoteDB, resets the new-notice count and closes the database, all before the
 * adapter is bound. It then tells ObserverService observers (code 3, no payload) so that notice
 * counters shown elsewhere can refresh.
 */
package com.dralevel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.db.NoteDB;
import com.msg.ObserverService;

import java.util.List;

/**
 * 系统通知
 */
public class NoticeActivity extends AbActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initTitle("系统通知");
        NoteDB noteDB = new NoteDB(this);
        List<String> list = noteDB.getNoteList();
        noteDB.clearNewCount();
        noteDB.close();
        ((ListView) findViewById(R.id.notice_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list));
        //通知数量已清零，刷新各处的数量
        ObserverService.getInstance().notifyObserver(null, 3);
    }
}
