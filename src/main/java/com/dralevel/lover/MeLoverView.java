/*
 * Callback for one section's page of people and its total.
 */
package com.dralevel.lover;

import com.dralevel.online.OnlineBean;

import java.util.List;

public interface MeLoverView {
    /**
     * @param type 0:喜欢我的 1:我喜欢的
     */
    void loadMoreSuc(List<OnlineBean.PersonModel> list, int type, int total);
}
