/*
 * Passes chat actions straight to ChatModel, together with the ChatView stored by addTaskListener,
 * so that the model can report results back. addTaskListener must come before the calls that pass
 * the view, or they pass null. setMessageFlag and deleteFail pass no view, so they report nothing
 * back.
 */
package com.dralevel.chat;

import com.db.MessageItem;

public class ChatPresenter {
    private ChatModel chatModel = new ChatModel();
    private ChatView chatView;

    /**
     * Returns this so construction and registration fit in one expression.
     */
    public ChatPresenter addTaskListener(ChatView chatView) {
        this.chatView = chatView;
        return this;
    }

    public void getRecentUser(String toUserid, int curPageNum) {
        chatModel.getRecentUser(toUserid, curPageNum, chatView);
    }

    public void send(String toUserid, MessageItem item) {
        chatModel.send(toUserid, item, chatView);
    }

    public void setMessageFlag(String toId) {
        chatModel.setMessageFlag(toId);
    }

    public void sendMessage(String content, String toUserid, String contentType, int msgType, long date) {
        chatModel.sendMessage(content, toUserid, contentType, msgType, chatView, date);
    }

    /**
     * No view is passed, so this call never reports back.
     */
    public void deleteFail(String partnerId, long cdate, int formerStatus) {
        chatModel.deleteFail(partnerId, cdate, formerStatus);
    }
}
