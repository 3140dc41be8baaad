/*
 * Shows the list of recent chat partners and a badge for unread notices, and reloads both whenever
 * they may have changed. The fragment asks LetterPresenter for recent users; the model reads the
 * local database and calls back moreDataList, which refills recentItems and the adapter on the UI
 * thread. Reloads are triggered by onResume, by message notifications from ObserverService and by
 * sticky String events on EventBus. Listeners registered in onActivityCreated and initData are
 * removed in onDestroyView. A night-time reminder dialog is limited by a counter kept in
 * SharedPreferences.
 */
package com.dralevel.letter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.db.NoteDB;
import com.db.RecentItem;
import com.msg.ObserverService;
import com.msg.OnMsgObserverListener;
import com.dralevel.AbFragment;
import com.dralevel.ChatActivity;
import com.dralevel.NoticeActivity;
import com.dralevel.R;
import com.dralevel.newutils.MyDialog;
import com.util.AbConstant;
import com.widget.NoDoubleClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PageMyLetterFragment extends AbFragment implements LetterView, OnMsgObserverListener {
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_letter, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before initData runs, because initData calls loadMore, which
        // goes through letterPresenter.
        letterPresenter = new LetterPresenter().addTaskListener(this);
        // initView runs first so that the views initData fills have already been found.
        initView();
        initData();
        // 获取LocalBroadcastManager实例
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // 创建BroadcastReceiver实例
        mBroadcastReceiver = new MyBroadcastReceiver();
        // 创建并添加IntentFilter的Action
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_TYPE_THREAD);
        // 注册BroadcastReceiver
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
        // Because the subscriber is sticky, the last String event posted before registering is
        // also delivered here, which causes an immediate reload.
        EventBus.getDefault().register(this);

    }

    private void initData() {
        title_tv.setText("来信");
        recentItems = new ArrayList<>();
        mAdapter = new LetterAdapter(getActivity(), recentItems);
        // From here on, this fragment receives onMsgNotification until onDestroyView unregisters
        // it.
        ObserverService.getInstance().registerObserver(this);//注册观察者，监听消息
        pullListView.setAdapter(mAdapter);
        loadMore();
        loadNote();

    }

    private void initView() {
        title_layout = getView().findViewById(R.id.title_layout);
        title_tv = getView().findViewById(R.id.title_tv);
        pullListView = getView().findViewById(R.id.pull_refresh_list1);
        notice_layout = getView().findViewById(R.id.notice_layout);
        newmsg = getView().findViewById(R.id.newmsg);
        tv_msg_num = getView().findViewById(R.id.tv_msg_num);
        iv1 = getView().findViewById(R.id.iv1);
        iv1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(getActivity(), NoticeActivity.class));
                // Clearing the new-notice count opens the database, so it runs on a separate
                // thread while NoticeActivity starts.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        NoteDB noteDB = new NoteDB(getActivity());
                        noteDB.clearNewCount();
                        noteDB.close();
                    }
                }).start();

            }
        });
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes recentItems directly, which is why moreDataList refills the
                // same list the adapter was built on instead of replacing it.
                RecentItem item = recentItems.get(position);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("groupName", item.getGroupName());
                // The group id is offset by 1000 before it is passed on; for example, group 5
                // becomes 1005.
                int userId = item.getGroupId() + 1000;
                // Unread messages for this user are cleared in the database before the chat opens.
                letterPresenter.clearNewMsg(item.getUserId());

                ChatActivity.launch(getContext(), item.getUserId(), userId, item.getName(), item.getHeadImg());
            }
        });
    }

    MyDialog dialog;//提醒对话框
    ImageView iv1;
    TextView title_tv, tv_msg_num, newmsg;
    View title_layout;
    LinearLayout notice_layout;
    ListView pullListView;

    private List<RecentItem> recentItems;
    private LetterAdapter mAdapter;
    /**
     * Holds the value of the "todaytime" preference after MyNoteDialogShow reads and increments
     * it.
     */
    public int fiveGreetTimes = 0;//提醒对话框已显示的次数

    private LocalBroadcastManager mLocalBroadcastManager;
    private MyBroadcastReceiver mBroadcastReceiver;
    public static final String ACTION_TYPE_THREAD = "action.type.thread";
    LetterPresenter letterPresenter;

    /**
     * Every String event on the bus, whatever its content, triggers a reload on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveMainActivity(String event) {
        loadMore();
        // moreDataList always posts its refill to run later on the UI thread, so this notify only
        // redraws the rows already present.
        mAdapter.notifyDataSetChanged();
    }

    private void loadMore() {
        letterPresenter.getRecentUser();//获取发消息过的用户
    }

    /**
     * Only type 1 (a new message) reloads the list and the notice badge; other types are ignored.
     */
    @Override
    public void onMsgNotification(Object sender, int type) {
        switch (type) {
            case 1:
                //new msg
                loadMore();
                loadNote();
                break;

            default:
                break;
        }
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case ACTION_TYPE_THREAD:
                    break;
            }
        }
    }


    private void loadNote() {
        NoteDB noteDB = new NoteDB(getActivity());
        // The database is closed right after the count is read, so only the number is kept.
        int notCount = noteDB.getNewCount();
        noteDB.close();
        // Any positive count switches the icon to the highlighted drawable and shows newmsg; a
        // count of zero restores the plain icon and hides newmsg.
        if(notCount>0){
            iv1.setBackgroundResource(R.drawable.btn_news_h);
            newmsg.setVisibility(View.VISIBLE);
        }else{
            iv1.setBackgroundResource(R.drawable.btn_nws_n);
            newmsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void moreDataList(final LinkedList<RecentItem> personBeen) {
        // The worker thread only checks that the fragment is still attached and then posts the
        // update back, so the list and the adapter are touched only on the UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                //界面已离开时不再刷新
                Activity activity = getActivity();
                // getActivity() returns null once the fragment is detached, so late results are
                // dropped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is cleared and refilled in place, so the adapter and the click
                        // handler keep sharing one instance.
                        recentItems.clear();
                        recentItems.addAll(personBeen);
                        mAdapter.dataChange(recentItems);
                    }
                });
            }

        });
        thread.start();

    }

    @Override
    public void onResume() {
        super.onResume();
        loadMore();
        loadNote();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each call undoes a registration made in onActivityCreated or initData; leaving one out
        // would keep sending events to a view that no longer exists.
        ObserverService.getInstance().unregister(this);
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取今天日期
     */
    String getTodayTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return formatter.format(curDate);
    }

    /**
     * 夜间写信提醒对话框显示
     */
    private void MyNoteDialogShow(String content) {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // getHours gives the hour in the default time zone, from 0 to 23.
        int t = date.getHours();
        // Passes only from 23:00 through 05:59, and only when AbConstant.baoyuexiexin is 1; for
        // example, at hour 2 the test 6 > 2 holds.
        if ((6 > t || t >= 23) && AbConstant.baoyuexiexin == 1) {
            SharedPreferences share = getActivity().getSharedPreferences("todaytime", getActivity().MODE_PRIVATE);
            // The stored count limits the dialog to four showings: counts 0 to 3 are raised and
            // the dialog is shown, and at 4 nothing happens. This method only ever increments the
            // count.
            fiveGreetTimes = share.getInt("todaytime", 0);
            if (fiveGreetTimes < 4) {
                fiveGreetTimes++;
                SharedPreferences.Editor editor = share.edit();
                editor.putInt("todaytime", fiveGreetTimes);
                // commit writes synchronously, so the new count is stored before the dialog
                // appears.
                editor.commit();

                MyDialog.Builder builder = new MyDialog.Builder(getActivity());
                // The button's listener is the listener field, which dismisses whatever dialog
                // refers to, here the dialog built in this call.
                dialog = builder.cancelTouchout(false)
                        .view(R.layout.mynotedialog)
                        .heightDimenRes(R.dimen.dialog_loginerror_height)
                        .widthDimenRes(R.dimen.dialog_loginerror_width)
                        .style(R.style.myDialog)
                        .addTextViewChar(R.id.mydialog_tv, content)
                        .addViewOnclick(R.id.btn_isee, listener)
                        .build();
                dialog.show();
            }
        }
    }


    /**
     * 对话框点击监听
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // dialog is assigned in MyNoteDialogShow before show(), so it is set whenever this
            // button can be clicked.
            dialog.dismiss();
        }
    };


    /**
     * dialog的展示
     */
    public void show() {
        // Passes the night-time reminder text to MyNoteDialogShow, where the time window, the flag
        // and the count decide whether the dialog appears.
        MyNoteDialogShow("夜已深,你的TA可能已经睡了,如长时间未回复请先小憩一下耐心等待,或待TA起床后再约哦!");
    }


}
