package com.dralevel.register;

import java.util.ArrayList;

public interface RegisterInterView {
    void loadHobbyList(ArrayList<String> hobbyList);
}
