/*
 * Holds one chat message as MessageDB stores it and ChatActivity shows it. After construction,
 * only the text, read flag and send status can change. ChatActivity sets the send status when a
 * send completes, and MessageDB writes isComMeg as 1 or 0.
 */
package com.db;

/**
 * 一条聊天消息
 */
public class MessageItem {
    private int msgType;
    private String name;
    private long date;
    private String message;
    private String headImg;
    //true:收到的 false:自己发的
    private boolean isComMeg;
    //1:未读 0:已读
    private int isNew;
    //0:已发送 1:发送中 2:发送失败
    private int sendStatus;

    /**
     * The argument order matches MessageDB.getMsg's column order and the positional calls in
     * ImModule and ChatActivity, so reordering parameters would silently swap values.
     */
    public MessageItem(int msgType, String name, long date, String message, String headImg, boolean isComMeg, int isNew, int sendStatus) {
        this.msgType = msgType;
        this.name = name;
        this.date = date;
        this.message = message;
        this.headImg = headImg;
        this.isComMeg = isComMeg;
        this.isNew = isNew;
        this.sendStatus = sendStatus;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getName() {
        return name;
    }

    public long getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHeadImg() {
        return headImg;
    }

    public boolean isComMeg() {
        return isComMeg;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    /**
     * ChatActivity finds the item by date and then sets the status reported by the send result.
     */
    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }
}
