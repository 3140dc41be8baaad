/*
 * List of avatar entries as strings.
 */
package com.dralevel.register;

import com.util.model.AbBaseBean;

import java.util.List;

public class InterestNewBean extends AbBaseBean {
    public List<String> avatarlist;
}
