package com.dralevel.visitor;

import com.dralevel.online.OnlineBean;

import java.util.List;

public interface MeVisitorView {
    void loadMoreDataSuc(int total, List<OnlineBean.PersonModel> list);
}
