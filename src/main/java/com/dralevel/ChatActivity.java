/*
 * Shows the conversation with one partner, oldest message at the top, and sends text to them.
 * Pages of stored history arrive from ChatPresenter in moreDataList; loading starts at page 0, and
 * the more button raises curPage. A sent message shows at once with status 1 and is updated by
 * sentSucc, matched on its timestamp. A type 1 notification from ObserverService, raised when a
 * message is saved, clears unread marks and reloads page 0.
 */
package com.dralevel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.db.MessageItem;
import com.db.RecentDB;
import com.dralevel.chat.ChatPresenter;
import com.dralevel.chat.ChatView;
import com.dralevel.letter.VideoLetterPresenter;
import com.msg.ObserverService;
import com.msg.OnMsgObserverListener;
import com.util.AbConstant;
import com.util.AbSharedUtil;
import com.util.AbStrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 和一个人的私信聊天
 */
public class ChatActivity extends AbActivity implements ChatView, OnMsgObserverListener {

    ListView listView;
    EditText chatEt;
    ChatPresenter chatPresenter;
    String userId;
    /**
     * The page last requested from the presenter; moreDataList reads it to tell a fresh load from
     * an older page.
     */
    int curPage = 0;
    /**
     * Kept oldest to newest, matching getMsg's page order, so older pages are inserted at the
     * front.
     */
    List<MessageItem> messages = new ArrayList<>();
    MsgAdapter adapter = new MsgAdapter();

    /**
     * name becomes the title and, like headImg, is returned later by partnerName and
     * partnerHeadImg.
     */
    public static void launch(Context context, String userId, int groupId, String name, String headImg) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("name", name);
        intent.putExtra("headImg", headImg);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // This activity is registered as the presenter's ChatView before any request is made.
        chatPresenter = new ChatPresenter().addTaskListener(this);
        userId = getIntent().getStringExtra("userId");
        initTitle(getIntent().getStringExtra("name"));
        chatEt = findViewById(R.id.chat_et);
        listView = findViewById(R.id.chat_list);
        listView.setAdapter(adapter);
        findViewById(R.id.chat_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // curPage is raised before the request, so moreDataList sees the page that was
                // asked for.
                curPage++;
                chatPresenter.getRecentUser(userId, curPage);
            }
        });
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = chatEt.getText().toString().trim();
                if (!AbStrUtil.isEmpty(content)) {
                    chatEt.setText("");
                    sendText(content);
                }
            }
        });
        //点击发送失败的消息重发
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageItem item = messages.get(position);
                // Only the user's own messages in the failed state (status 2) can be resent;
                // tapping any other row does nothing.
                if (!item.isComMeg() && item.getSendStatus() == 2) {
                    // The stored failed row is deleted first, so the stored history does not keep
                    // it alongside the resend.
                    chatPresenter.deleteFail(userId, item.getDate(), 2);
                    messages.remove(item);
                    // sendText gives the resend a new timestamp and adds it at the end of the
                    // list.
                    sendText(item.getMessage());
                }
            }
        });
        // Registered before the first load and removed again in onDestroy.
        ObserverService.getInstance().registerObserver(this);
        loadNewest();
    }

    //清掉未读标记，重新加载最新一页
    private void loadNewest() {
        // Marks stored received messages read and zeroes the partner's unread count, then restarts
        // from page 0.
        chatPresenter.setMessageFlag(userId);
        RecentDB recentDB = new RecentDB(this);
        recentDB.clearNewMsg(userId);
        recentDB.close();
        curPage = 0;
        chatPresenter.getRecentUser(userId, 0);
    }

    private void sendText(String content) {
        // The timestamp identifies the message: sentSucc finds the item by it, and deleteFail
        // removes the stored row by it.
        long date = System.currentTimeMillis();
        messages.add(new MessageItem(2, AbSharedUtil.getString(this, "nick_name"), date, content,
                AbSharedUtil.getString(this, "avatar"), false, 0, 1));
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
        // The same date is passed along so the result can be matched back to this item.
        chatPresenter.sendMessage(content, userId, "1", 2, date);
    }

    @Override
    public void moreDataList(List<MessageItem> list) {
        // Page 0 replaces the whole list.
        if (curPage == 0) {
            //正在发送的还没存库，留在列表里
            List<MessageItem> sending = new ArrayList<>();
            for (MessageItem item : messages) {
                if (item.getSendStatus() == 1) {
                    sending.add(item);
                }
            }
            messages.clear();
            messages.addAll(list);
            // Unsent items (status 1) are kept after the stored page, so a reload does not drop
            // them from view.
            messages.addAll(sending);
            adapter.notifyDataSetChanged();
            listView.setSelection(messages.size() - 1);
            return;
        }
        //之后发的消息会让分页后移，去掉已显示的
        List<MessageItem> older = new ArrayList<>();
        for (MessageItem item : list) {
            // Messages sent after the first page shift the offsets, so a page can repeat rows
            // already shown; only rows older than the current top are kept. With a top dated 1000
            // and a page of 990, 1000 and 1005, only 990 is added.
            if (messages.isEmpty() || item.getDate() < messages.get(0).getDate()) {
                older.add(item);
            }
        }
        if (older.isEmpty()) {
            Toast.makeText(this, "没有更早的消息了", Toast.LENGTH_SHORT).show();
            return;
        }
        messages.addAll(0, older);
        adapter.notifyDataSetChanged();
        // Selecting older.size() keeps the former top message at the top of the view after the
        // insert.
        listView.setSelection(older.size());
    }

    @Override
    public void sentSucc(String content, int msgType, int status, long date, int isComMsg) {
        for (MessageItem item : messages) {
            // Only the user's own messages are matched; the first one with the same date is taken
            // and the loop stops.
            if (!item.isComMeg() && item.getDate() == date) {
                item.setSendStatus(status);
                // The updated item is passed to the presenter together with the partner id.
                chatPresenter.send(userId, item);
                //回复视频来信时上报
                if (status == 0 && getIntent().getBooleanExtra("videoLetter", false)) {
                    // Reported only after a successful send (status 0) when the screen was opened
                    // with the videoLetter extra, using its taskid and indexid extras.
                    new VideoLetterPresenter().sendback(AbConstant.userid, userId, getIntent().getStringExtra("taskid"),
                            getIntent().getStringExtra("indexid"), content, "1");
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void sentFail() {
        Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public String partnerName() {
        // The name and avatar come from the launch extras, not from storage.
        return getIntent().getStringExtra("name");
    }

    @Override
    public String partnerHeadImg() {
        return getIntent().getStringExtra("headImg");
    }

    @Override
    public void onMsgNotification(Object sender, int type) {
        // The reload is posted to the UI thread because it changes messages and the adapter,
        // whichever thread raised the notification.
        if (type == 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadNewest();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps notifications from reaching a finished screen.
        ObserverService.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * 收到的在左，自己发的在右
     */
    class MsgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused, so every field below is set on each call to clear the previous
                // message's state.
                convertView = getLayoutInflater().inflate(R.layout.item_chat_msg, parent, false);
            }
            MessageItem item = messages.get(position);
            ((LinearLayout) convertView).setGravity(item.isComMeg() ? Gravity.LEFT : Gravity.RIGHT);
            TextView msg = convertView.findViewById(R.id.chat_msg_tv);
            msg.setText(item.getMessage());
            msg.setBackgroundColor(item.isComMeg() ? 0xFFEEEEEE : 0xFFF8BBD0);
            TextView status = convertView.findViewById(R.id.chat_status_tv);
            // Received messages and sent ones with status 0 show no status; status 1 shows a
            // sending label, and any other status shows the tap-to-resend label.
            status.setText(item.isComMeg() || item.getSendStatus() == 0 ? ""
                    : item.getSendStatus() == 1 ? "发送中" : "发送失败，点击重发");
            // An empty status is hidden so it takes no space.
            status.setVisibility(status.length() == 0 ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}
