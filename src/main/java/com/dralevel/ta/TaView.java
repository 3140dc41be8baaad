package com.dralevel.ta;

import java.util.List;

public interface TaView {
    void setData(PersonInfo.User user);

    void setAvatarList(List<String> avatarlist);

    void greetSuccess(String statusDes);

    void getPhoneSuc(String vipphone);

    void getPhoneFail();

    void loadTaDynamicModel(TaDynamicModel model);
}
