/*
 * Reply bean holding a status message and a diamond count (beannum), next to the fields of
 * AbBaseBean.
 */
package com.dralevel.chat;

import com.util.model.AbBaseBean;

public class ZuanshiBean extends AbBaseBean {
    public String statusMsg;
    public int beannum;

    public String getStatusMsg() {
        return statusMsg;
    }

    public int getBeannum() {
        return beannum;
    }
}
