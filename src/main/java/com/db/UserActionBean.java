/*
 * Carries one user action: user id, target, content, remark and time range, all kept as text.
 * UserActionDb stores and reads it column for column.
 */
package com.db;

/**
 * 待上传的用户行为，用 Gson 转成 JSON 上传
 */
public class UserActionBean {
    public String userid;
    //0:注册
    public String action;
    public String toid;
    public String content;
    public String remark;
    public String starttime;
    public String endtime;

    public UserActionBean(String userid, String action, String toid, String content, String remark, String starttime, String endtime) {
        this.userid = userid;
        this.action = action;
        this.toid = toid;
        this.content = content;
        this.remark = remark;
        this.starttime = starttime;
        this.endtime = endtime;
    }
}
