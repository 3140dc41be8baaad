package com.dralevel.register;

import java.util.List;

public interface InterestNewView {
    void loadDataSuc(List<String> avatarlist);

    void registerSuc(String dayfirst);

    void registerFail();
}
