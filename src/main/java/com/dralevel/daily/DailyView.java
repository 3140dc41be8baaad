/*
 * Results of loading recommended people and of sending one of them a greeting.
 */
package com.dralevel.daily;

import com.dralevel.online.OnlineBean;

import java.util.List;

public interface DailyView {
    void getDataSuc(List<OnlineBean.PersonModel> list);

    void getDataFail();

    void greetSuc();

    void greetFail();
}
