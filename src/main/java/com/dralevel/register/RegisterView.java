package com.dralevel.register;

public interface RegisterView {
    void loadNickName(String nickname);

    void loadNickNameFailed();
}
