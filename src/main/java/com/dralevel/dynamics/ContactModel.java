/*
 * Reply bean carrying a vipphone string next to the fields of AbBaseBean.
 */
package com.dralevel.dynamics;

import com.util.model.AbBaseBean;

public class ContactModel extends AbBaseBean {
    public String vipphone;
}
