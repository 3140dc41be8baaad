/*
 * Writes an incoming message to local storage. saveMessage appends it to the sender's chat history
 * as an unread received message, and saveRecent bumps the sender's conversation row and notifies
 * observers. Each call opens and closes its own DB object.
 */
package com.db;

import com.dralevel.MyApplication;
import com.msg.ObserverService;

/**
 * 把收到的消息存到本地
 */
public class ImModule {

    //存为对方发来的未读消息
    public void saveMessage(MessageConent m, int type, long time) {
        // A missing payload, or payload without text, is stored as an empty string rather than
        // null.
        String content = m.medirlist == null || m.medirlist.content == null ? "" : m.medirlist.content;
        MessageDB db = new MessageDB(MyApplication.getInstance());
        db.saveMsg(m.fromid, new MessageItem(type, m.nickname, time, content, m.avatar, true, 1, 0));
        db.close();
    }

    //更新会话列表，未读数加一
    public void saveRecent(DataBean entity, String content, int type, long time) {
        RecentDB db = new RecentDB(MyApplication.getInstance());
        db.saveRecent(new RecentItem(entity.fromid, entity.nickname, entity.avatar, content, type, time, 1));
        db.close();
        // Type 1 is the notification ChatActivity listens for to reload its newest page.
        ObserverService.getInstance().notifyObserver(null, 1);
    }
}
