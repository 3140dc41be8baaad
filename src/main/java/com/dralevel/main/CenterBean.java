/*
 * Profile summary for the main screen: nickname, avatar, vip level, message count, bean count, a
 * phone flag and the monthly plan expiry. Getters cover every field except baoyueendtime, which is
 * read directly.
 */
package com.dralevel.main;

import com.util.model.AbBaseBean;

public class CenterBean extends AbBaseBean {
    public String nickname;
    public String avatar;
    public int vip;
    public int msg;
    public String beannum;
    public String hasPhone;
    //包月到期时间(毫秒)
    public String baoyueendtime;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getVip() {
        return vip;
    }

    public int getMsg() {
        return msg;
    }

    public String getBeannum() {
        return beannum;
    }

    public String getHasPhone() {
        return hasPhone;
    }
}
