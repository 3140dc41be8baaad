/*
 * Receives both loaded lists, a load failure or a message to show.
 */
package com.dralevel.online;

import java.util.List;

public interface OnlineView {
    void loadDataSuc(List<OnlineBean.PersonModel> recommendlist, List<OnlineBean.PersonModel> aaData);

    void loadDataFail();

    void showToast(String str);
}
