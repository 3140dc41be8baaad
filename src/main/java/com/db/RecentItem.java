/*
 * Holds one conversation row: partner, last message, type, time and unread count, plus optional
 * video-task ids. RecentDB reads newNum as the amount to add when saving, and fills it with the
 * stored total when listing. taskId and indexId are attached afterwards with withTask.
 */
package com.db;

/**
 * 会话列表的一项
 */
public class RecentItem {
    private String userId;
    private String name;
    private String headImg;
    private String message;
    private int msgType;
    private long time;
    //未读数
    private int newNum;
    private int groupId;
    private String groupName;
    //视频信：所属的视频任务和在任务里的位置
    private String taskId;
    private String indexId;

    /**
     * taskId and indexId stay null unless withTask is called.
     */
    public RecentItem(String userId, String name, String headImg, String message, int msgType, long time, int newNum) {
        this.userId = userId;
        this.name = name;
        this.headImg = headImg;
        this.message = message;
        this.msgType = msgType;
        this.time = time;
        this.newNum = newNum;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getMessage() {
        return message;
    }

    public int getMsgType() {
        return msgType;
    }

    public long getTime() {
        return time;
    }

    public int getNewNum() {
        return newNum;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Returns this, so RecentDB can build and tag an item in one expression.
     */
    public RecentItem withTask(String taskId, String indexId) {
        this.taskId = taskId;
        this.indexId = indexId;
        return this;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getIndexId() {
        return indexId;
    }
}
