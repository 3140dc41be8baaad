/*
 * List of hobby names as strings.
 */
package com.dralevel.register;

import com.util.model.AbBaseBean;

import java.util.List;

public class HobbyInfo extends AbBaseBean {
    public List<String> hobbylist;

    public List<String> getHobbylist() {
        return hobbylist;
    }
}
