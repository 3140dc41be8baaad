/*
 * A page of people plus the total count reported for the whole list.
 */
package com.dralevel.lover;

import com.dralevel.online.OnlineBean;
import com.util.model.AbBaseBean;

import java.util.List;

public class MeLoverBean extends AbBaseBean {
    public List<OnlineBean.PersonModel> aaData;
    public int iTotalRecords;
}
