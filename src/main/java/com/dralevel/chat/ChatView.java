/*
 * Callbacks that ChatPresenter's model uses to hand back loaded message pages and send results,
 * and to ask for the partner's display data.
 */
package com.dralevel.chat;

import com.db.MessageItem;

import java.util.List;

public interface ChatView {
    void moreDataList(List<MessageItem> list);

    /**
     * @param status 0:发送成功 2:发送失败
     */
    void sentSucc(String content, int msgType, int status, long date, int isComMsg);

    void sentFail();

    //对方的昵称和头像，第一次发消息时建会话用
    String partnerName();

    String partnerHeadImg();
}
