/*
 * Callbacks for the profile screen: picker data for birthday and city, the choice lists, the
 * loaded profile and the result of an edit.
 */
package com.dralevel.info;

import java.util.ArrayList;
import java.util.List;

public interface MyInfoView {
    void initBirthdayView(ArrayList<String> dataYear, ArrayList<String> dataMonth, ArrayList<String> dataDay);

    void initCityView(ArrayList<String> dataProvince, ArrayList<String> dataCity);

    void getOptionSuc(OptionBean data);

    /**
     * The user, addresslist and avatarlist arrive as separate arguments, not as the whole bean.
     */
    void getDataSuc(MyInfoBean.User bean, List<String> addresslist, List<String> avatarlist);

    void editSuc();

    void editFail();
}
