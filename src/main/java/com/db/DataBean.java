/*
 * Holds a message sender's id, avatar, nickname, age and height; ImModule.saveRecent builds a
 * conversation row from the id, nickname and avatar.
 */
package com.db;

/**
 * 发消息的人
 */
public class DataBean {
    public String fromid;
    public String avatar;
    public String nickname;
    public String age;
    public String height;

    public DataBean(String fromid, String avatar, String nickname, String age, String height) {
        this.fromid = fromid;
        this.avatar = avatar;
        this.nickname = nickname;
        this.age = age;
        this.height = height;
    }
}
