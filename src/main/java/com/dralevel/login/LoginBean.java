/*
 * Login response fields. nowTime is a long, and the rest are strings.
 */
package com.dralevel.login;

import com.util.model.AbBaseBean;

public class LoginBean extends AbBaseBean {
    public String token;
    //是否当天第1次登录：0：否，1：是
    public String dayfirst;
    public String phone;
    public long nowTime;
}
