/*
 * Connects the chat screen to local storage and the chat server. Stored messages are paged out of
 * MessageDB, outgoing messages are saved locally and mirrored into RecentDB's partner list, and
 * the text is posted over HTTP with the outcome reported through ChatView. Each database helper is
 * opened and closed within one method call, so no connection is held between calls.
 */
package com.dralevel.chat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.db.MessageDB;
import com.db.MessageItem;
import com.db.RecentDB;
import com.db.UserActionBean;
import com.db.UserActionDb;
import com.google.gson.Gson;
import com.dralevel.MyApplication;
import com.util.AbConstant;
import com.util.AbSharedUtil;
import com.util.model.AbBaseBean;

import java.net.URLEncoder;
import java.util.List;

public class ChatModel {
    /**
     * Runs synchronously: the requested page of stored messages for toUserid is read, the database
     * is closed, and the list is passed straight to the view.
     */
    public void getRecentUser(String toUserid, int curPageNum, ChatView chatView) {
        MessageDB messageDB = new MessageDB(MyApplication.getInstance());
        List<MessageItem> list= messageDB.getMsg(toUserid,curPageNum);
        messageDB.close();
        chatView.moreDataList(list);
    }

    /**
     * The item is saved with its real text first and only then has its message overwritten with a
     * label. The message table keeps the content while the recent list shows the label.
     */
    public void send(String toUserid, MessageItem item, ChatView chatView) {
       MessageDB messageDB = new MessageDB(MyApplication.getInstance());
       messageDB.saveMsg(toUserid,item);
       messageDB.close();
       RecentDB recentDB = new RecentDB(MyApplication.getInstance());
        // For types 3, 4, 5 and 99 the preview becomes a bracketed label, e.g. a type 3 item is
        // listed as [图片]; other types keep their text.
        if(item.getMsgType()==3){
            item.setMessage("[图片]");
        }else if(item.getMsgType()==4){
            item.setMessage("[视频]");
        }else if(item.getMsgType()==5){
            item.setMessage("[声音]");
        }else if(item.getMsgType()==99){
            item.setMessage("[礼物]");
        }
        recentDB.update(item.getMsgType(),toUserid,chatView.partnerName(),chatView.partnerHeadImg(),item.getMessage(),item.getDate());
        recentDB.close();
    }

    public void setMessageFlag(String toId) {
        MessageDB messageDB = new MessageDB(MyApplication.getInstance());
        messageDB.clearFlag(toId);
        messageDB.close();
    }

    /**
     * Every callback passes the original unencoded content, msgType and date back to the view
     * unchanged.
     */
    public void sendMessage(final String content, final String toUserid, final String contentType, final int msgType, final ChatView chatView, final long date) {
        String newContent = null;
        try {
            // Form encoding turns "hi there" into "hi+there"; if encoding throws, the raw text
            // goes into the URL instead.
            newContent = URLEncoder.encode(content,"UTF-8");
        } catch (Exception e) {
            newContent = content;
        }
        StringRequest stringRequest = new StringRequest(
                "http://203.0.113.1:9090/od-api/mobile/chat/msg/newsend?id="+AbConstant.userid + "&toId=" + toUserid + "&content=" + newContent + "&type=" + contentType,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonStr) {
                        AbBaseBean bean = new Gson().fromJson(jsonStr, AbBaseBean.class);
                        if (bean != null && bean.isSuc()) {
                            // Only a contentType of "3" combined with msgType 7 logs action "1"
                            // for this partner.
                            if ("3".equals(contentType)&&7 == msgType) {
                                addAction("1",toUserid);
                            }
                            chatView.sentSucc(content, msgType, 0, date, 1);
                        } else {
                            chatView.sentSucc(content, msgType, 2, date, 1);
                            chatView.sentFail();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A success passes status 0, and both failure paths pass 2. A network
                        // error does not call sentFail, unlike a server rejection.
                        chatView.sentSucc(content, msgType, 2, date, 1);
                    }
                },
                null
        );
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Stores the action under the saved login_account, with both timestamp fields set to the same
     * current time in milliseconds.
     */
    private void addAction(String action,String toId){
        UserActionDb userActionDb = new UserActionDb(MyApplication.getInstance());
        userActionDb.addAction(new UserActionBean(AbSharedUtil.getString(MyApplication.getInstance(),"login_account"),action,toId,"","",String.valueOf(System.currentTimeMillis()),String.valueOf(System.currentTimeMillis())));
        userActionDb.close();
    }

    public void deleteFail(String partnerId,long cdate,int formerStatus){
        MessageDB messageDB = new MessageDB(MyApplication.getInstance());
        messageDB.deleteFail(partnerId,cdate,formerStatus);
        messageDB.close();
    }
}
