/*
 * Shows video letters as plain text rows in the base list activity and reloads them from
 * VideoLetterPresenter on every resume. moreDataList rebuilds the rows and keeps the matching
 * items. Tapping a row clears that sender's unread count and then opens ChatActivity with the
 * letter's ids.
 */
package com.dralevel.letter;

import android.content.Intent;
import android.os.Bundle;

import com.db.RecentItem;
import com.dralevel.AbListActivity;
import com.dralevel.ChatActivity;

import java.util.LinkedList;

/**
 * 视频来信：打开一封就清掉它的未读，进入聊天；回复经 sendback 上报
 */
public class VideoLetterActivity extends AbListActivity implements VideoLetterView {

    /**
     * Kept in step with the adapter rows: row i was built from items.get(i), and onRowClick relies
     * on that.
     */
    LinkedList<RecentItem> items = new LinkedList<>();
    VideoLetterPresenter videoLetterPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initList("视频来信");
        videoLetterPresenter = new VideoLetterPresenter().addTaskListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the rows, and their unread counts, when the user
        // comes back from a chat.
        videoLetterPresenter.getRecentUser();
    }

    @Override
    public void moreDataList(LinkedList<RecentItem> personBeen) {
        items = personBeen;
        adapter.clear();
        for (RecentItem item : personBeen) {
            // For name "A", message "hi" and newNum 2 the row reads "A：hi  (2条未读)". With newNum 0
            // nothing is appended.
            adapter.add(item.getName() + "：" + item.getMessage() + (item.getNewNum() > 0 ? "  (" + item.getNewNum() + "条未读)" : ""));
        }
    }

    @Override
    protected void onRowClick(int position) {
        RecentItem item = items.get(position);
        // The unread count is cleared before the chat screen opens, so the list reloaded by
        // onResume reflects it.
        videoLetterPresenter.clearNewMsg(item.getUserId());
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("userId", item.getUserId());
        intent.putExtra("name", item.getName());
        intent.putExtra("headImg", item.getHeadImg());
        // The videoLetter flag, taskid and indexid go to ChatActivity along with the sender's
        // identity.
        intent.putExtra("videoLetter", true);
        intent.putExtra("taskid", item.getTaskId());
        intent.putExtra("indexid", item.getIndexId());
        startActivity(intent);
    }
}
