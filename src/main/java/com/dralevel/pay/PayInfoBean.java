/*
 * App id and WeChat switch flag from the pay-info response, both as strings.
 */
package com.dralevel.pay;

import com.util.model.AbBaseBean;

public class PayInfoBean extends AbBaseBean {
    public String appid;
    //微信支付是否打开 1:打开
    public String isopen;

    public String getAppid() {
        return appid;
    }

    public String getIsopen() {
        return isopen;
    }
}
