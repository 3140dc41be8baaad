/*
 * Shows a sea of tappable bottles scattered at random over a layout and opens each one as a dialog
 * holding a message fetched from the server. Tapping a bottle checks a free-pick counter kept in
 * shared preferences and the VIP flag. showDiaglo then takes the next cached message or refetches
 * the list, and MyPiaoLiuDialogShow displays it. One shared click listener serves both the bottle
 * dialog and the VIP prompt, and choosing to chat stores the shown message through savePiaoliu
 * into the local message and recent-chat stores. The fields piaoLiuBean, piaoliuList, piaoliunum
 * and messageList carry state between taps and the network callback.
 */
package com.dralevel.piaoliuping;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.db.DataBean;
import com.db.ImModule;
import com.db.MessageConent;
import com.db.MessageList;
import com.db.NoteDB;
import com.google.gson.Gson;
import com.msg.ObserverService;
import com.dralevel.AbFragment;
import com.dralevel.MyApplication;
import com.dralevel.R;
import com.dralevel.buygoods.BaoyueGoodsActivity;
import com.dralevel.buygoods.VipGoodsActivity;
import com.dralevel.newutils.GoToTheMain;
import com.dralevel.newutils.MyDialog;
import com.util.AbConstant;

import java.util.List;
import java.util.Random;

public class PiaoLiuFragment extends AbFragment {

    RelativeLayout rrl;
    /**
     * Free-pick count, read again from shared preferences on every tap; the stored value, not this
     * field, carries the count between sessions.
     */
    int paoliuNotvipnum;

    /*获取飘流大海信息*/
    PiaoLiuBean piaoLiuBean;
    /**
     * Index of the next message to show from piaoliuList; reset to 0 when the list is used up or
     * missing.
     */
    int piaoliunum = 0;
    /**
     * Message most recently shown in a bottle dialog; the chat button saves this one.
     */
    MessageList messageList;
    /**
     * Cached message list from the last fetch; null until the first response arrives.
     */
    List<MessageList> piaoliuList;

    /**
     * The bottle message dialog and the VIP prompt, kept as fields so the close button can dismiss
     * whichever one is open.
     */
    MyDialog dialog;
    MyDialog vipdialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.piaoliuping, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /*获取控件**/
        rrl = getView().findViewById(R.id.rrl);

        //获取屏幕分辨率
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;         // 屏幕宽度（像素）
        int height = dm.heightPixels;       // 屏幕高度（像素）
        float density = dm.density;         // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = dm.densityDpi;     // 屏幕密度dpi（120 / 160 / 240）
        // 屏幕宽度算法:屏幕宽度（像素）/屏幕密度
        int screenWidth = (int) (width / density);  // 屏幕宽度(dp)
        int screenHeight = (int) (height / density);// 屏幕高度(dp)

        /*得到控件上下左右的边距*/
        int maxa = height - 250;
        // Worked example for the position: with height 1920, maxa is 1670 and the range is 1421.
        // nextInt(1670) gives 0..1669, the modulo folds that to 0..1420, and adding 250 gives
        // 250..1670, so topMargin after subtracting 250 lies in 0..1420. Width works the same way:
        // 1080 gives left 150..980 and leftMargin 0..830.
        int mina = 250;
        Random rda = new Random();

        int maxb = width - 100;
        int minb = 150;
        Random rdb = new Random();

        for (int i = 0; i < 10; i++) {
            int top = rda.nextInt(maxa) % (maxa - mina + 1) + mina;
            int left = rdb.nextInt(maxb) % (maxb - minb + 1) + minb;
            TextView tv = new TextView(getContext());
            tv.setBackgroundResource(R.drawable.bottle_activity);
            // Bottles get ids 0 to 9 from the loop index.
            tv.setId(i);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /*对会员和非会员的区分说明*/
                    SharedPreferences share = getActivity().getSharedPreferences("paoliuNotvipnum", 0);
                    // The counter survives restarts because it is committed to the
                    // "paoliuNotvipnum" preferences under key "a". With a stored 4 the tap is
                    // allowed and 5 is written; with a stored 5, every later tap depends on the
                    // VIP flag.
                    paoliuNotvipnum = share.getInt("a", 0);
                    //非会员可免费捞取5次
                    if (paoliuNotvipnum < 5) {
                        ++paoliuNotvipnum;
                        SharedPreferences share2 = getActivity().getSharedPreferences("paoliuNotvipnum", 0);
                        SharedPreferences.Editor editora = share2.edit();
                        editora.putInt("a", paoliuNotvipnum);
                        editora.commit();
                        showDiaglo(view);
                    } else {
                        if(GoToTheMain.isVip){
                            showDiaglo(view);
                        }else{
                            MyVipDialogShow("非VIP会员仅可捞取5个瓶子,立即开通VIP会员捞取更多瓶子。");
                        }
                    }
                }
            });

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The margins subtract the same minimums that were added, so bottles are placed
            // relative to the layout's top-left corner.
            params.leftMargin = left-150;
            params.topMargin  = top-250;
            tv.setLayoutParams(params);
            rrl.addView(tv);
        }
    }

    private void MyVipDialogShow(String content) {
        vipdialog = new MyDialog.Builder(getActivity())
                .cancelTouchout(false)
                .view(R.layout.mydialog)
                .heightDimenRes(R.dimen.dialog_loginerror_height)
                .widthDimenRes(R.dimen.dialog_loginerror_width)
                .style(R.style.myDialog)
                .addTextViewChar(R.id.mydialog_tv,content)
                .addViewOnclick(R.id.go_vip, listener)
                .addViewOnclick(R.id.go_cloes, listener)
                .build();
        vipdialog.show();
    }

    //对话框按钮点击事件
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Shared by both dialogs; each case matches a button id registered through
            // addViewOnclick in MyVipDialogShow or MyPiaoLiuDialogShow.
            switch (view.getId()) {
                case R.id.go_cloes:
                    // Both dialogs are checked because the close button id is registered in both,
                    // and either one may be showing.
                    if (vipdialog != null) {
                        vipdialog.dismiss();
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                case R.id.go_vip:
                    // isMessage chooses which purchase screen the upgrade button opens.
                    if(GoToTheMain.isMessage){
                        startActivity(new Intent(getActivity(), VipGoodsActivity.class));
                    }else{
                        startActivity(new Intent(getActivity(), BaoyueGoodsActivity.class));
                    }
                    break;
                case R.id.go_baoyue:
                    startActivity(new Intent(getActivity(), BaoyueGoodsActivity.class));
                    break;
                case R.id.go_chat:
                    Toast.makeText(getActivity(), "已收入聊天盒子哦,跳转来信和TA配对。", Toast.LENGTH_LONG).show();
                    // Saves the message currently held in messageList, stamped with the current
                    // time, before the bottle dialog closes.
                    savePiaoliu(messageList,System.currentTimeMillis());
                    dialog.dismiss();
                    break;
            }
        }
    };

    private void showDiaglo(View view) {
        // A missing list, or an index equal to its size, means every cached message has been
        // shown, and the fetch then shows item 0 itself. With three cached messages, taps show
        // items 0, 1 and 2, and the fourth tap sends a new request.
        if (piaoliuList == null || piaoliuList.size() == piaoliunum) {
            piaoliunum = 0;
            //重新获取数据并显示对话框
            getpiaoliuping();
        } else {
            // Each list entry is a JSON string parsed into a MessageList, and the dialog text is
            // the content of its first aaData item.
            messageList = new Gson().fromJson((String) piaoLiuBean.getContentAll().get(piaoliunum), MessageList.class);
            MyPiaoLiuDialogShow(messageList.aaData.get(0).medirlist.content);
            piaoliunum++;
        }
        // The tapped bottle is hidden right away, whether its message comes from the cache or from
        // a pending request.
        view.setVisibility(View.GONE);
    }

    /**
     * 获取飘流大海数据,若失败不理
     **/
    private void getpiaoliuping() {
        // The error listener is empty, so a failed request shows no dialog and leaves piaoliuList
        // as it was.
        StringRequest sr = new StringRequest("http://203.0.113.10:9090/od-api/mobile/chat/piaoliuping?userId=" + AbConstant.userid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                piaoLiuBean = new Gson().fromJson(response, PiaoLiuBean.class);
                piaoliuList = piaoLiuBean.getContentAll();
                // showDiaglo set piaoliunum to 0 before sending this request, so the first item is
                // shown and the index moves to 1.
                messageList = new Gson().fromJson((String) piaoLiuBean.getContentAll().get(piaoliunum), MessageList.class);
                MyPiaoLiuDialogShow(messageList.aaData.get(0).medirlist.content);
                piaoliunum++;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    private void MyPiaoLiuDialogShow(String content) {
        dialog = new MyDialog.Builder(getActivity())
                .cancelTouchout(false)
                .view(R.layout.mypiaoliupingdialog)
                .heightDimenRes(R.dimen.dialog_loginerror_height)
                .widthDimenRes(R.dimen.dialog_loginerror_width)
                .style(R.style.myDialog)
                .addViewOnclick(R.id.go_chat, listener)
                .addViewOnclick(R.id.go_cloes, listener)
                .addTextViewChar(R.id.mydialog_tv, content)
                .build();
        dialog.show();
    }

    /**
     * 存飘流瓶信息
     * @param messageList 飘流瓶消息
     * @param time        时间
     */
    private void savePiaoliu(MessageList messageList,Long time){

        // The first aaData item receives the event fields from the enclosing list, then msgtype
        // picks where it is stored. An item with an empty msgtype, or a type not listed below, is
        // not saved.
        if (messageList != null) {
            try {
                if (messageList.aaData != null && messageList.aaData.size() > 0) {
                    MessageConent messageConent = messageList.aaData.get(0);
                    messageConent.eddevent = messageList.eddevent;
                    messageConent.esendtxtevent = messageList.esendtxtevent;
                    messageConent.ebillevent = messageList.ebillevent;
                    messageConent.eurlevent = messageList.eurlevent;
                    if (messageConent != null && !TextUtils.isEmpty(messageConent.msgtype)) {
                        String content = "";
                        if (messageConent.medirlist != null && !TextUtils.isEmpty(messageConent.medirlist.content)) {
                            content = messageConent.medirlist.content;
                        }
                        ImModule imModule = new ImModule();
                        DataBean entity = new DataBean(messageConent.fromid, messageConent.avatar, messageConent.nickname, messageConent.age, messageConent.height);
                        // Type "1" goes to NoteDB and notifies observers with code 1. Every other
                        // handled type is written with saveMessage and saveRecent using the same
                        // numeric code, with the content or a bracketed label as the recent-chat
                        // preview.
                        if (messageConent.msgtype.equals("1")) {
                            /**===系统通知===*/
                            NoteDB dao = new NoteDB(MyApplication.getInstance());
                            dao.saveNote(TextUtils.isEmpty(content) ? "系统通知消息" : content, time);
                            dao.close();
                            ObserverService.getInstance().notifyObserver(null, 1);
                        } else if (messageConent.msgtype.equals("2")) {
                            imModule.saveMessage(messageConent, 2, time);
                            imModule.saveRecent(entity, content, 2, time);
                        } else if (messageConent.msgtype.equals("4") || messageConent.msgtype.equals("5")) {
                            imModule.saveMessage(messageConent, 3, time);
                            imModule.saveRecent(entity, "[图片]", 3, time);
                        } else if (messageConent.msgtype.equals("6")) {
                            Log.e("onReceived-TextMessage:", "onReceived-TextMessage:" + messageConent.medirlist.content);

                            imModule.saveMessage(messageConent, 4, time);
                            imModule.saveRecent(entity, "[视频]", 4, time);
                        } else if (messageConent.msgtype.equals("7")) {
                            imModule.saveMessage(messageConent, 5, time);
                            imModule.saveRecent(entity, "[语音]", 5, time);
                        } else if (messageConent.msgtype.equals("3")) {
                            imModule.saveMessage(messageConent, 6, time);
                            imModule.saveRecent(entity, content, 6, time);
                        } else if (messageConent.msgtype.equals("9")) { //招呼消息
                            // Content is split on "&-&". The first part is saved as a prefixed
                            // greeting under code 8, and a second part, if present, is saved again
                            // as a code 2 message. medirlist.content is overwritten before each
                            // save so the stored message matches its preview.
                            String[] str = content.split("&-&");
                            if (str != null && str.length > 0) {
                                String zhxd = "[招呼消息]：" + str[0];
                                if (messageConent.medirlist != null) {
                                    messageConent.medirlist.content = zhxd;
                                }
                                imModule.saveMessage(messageConent, 8, time);
                                imModule.saveRecent(entity, zhxd, 8, time);
                                if (str.length > 1) {
                                    String zhxdc = str[1];
                                    if (messageConent.medirlist != null) {
                                        messageConent.medirlist.content = zhxdc;
                                    }
                                    imModule.saveMessage(messageConent, 2, time);
                                    imModule.saveRecent(entity, zhxdc, 2, time);
                                }
                            }
                        } else if (messageConent.msgtype.equals("10")) {
                            imModule.saveMessage(messageConent, 9, time);
                            imModule.saveRecent(entity, content, 9, time);
                        } else if (messageConent.msgtype.equals("11")) {
                            imModule.saveMessage(messageConent, 10, time);
                            imModule.saveRecent(entity, content, 10, time);
                        } else if (messageConent.msgtype.equals("8")) {
                            imModule.saveMessage(messageConent, 11, time);
                            imModule.saveRecent(entity, content, 11, time);
                        } else if (messageConent.msgtype.equals("12")) {
                            imModule.saveMessage(messageConent, 12, time);
                            imModule.saveRecent(entity, content, 12, time);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while storing is printed and logged, so it does not propagate out
                // of the chat button's click handler.
                e.printStackTrace();
                GoToTheMain.logger("exe");
            }
        }
    }

}
