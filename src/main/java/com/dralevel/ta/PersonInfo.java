package com.dralevel.ta;

import com.util.model.AbBaseBean;

import java.util.List;

public class PersonInfo extends AbBaseBean {
    public User user;
    public List<String> avatarlist;

    public static class User {
        public String id;
        public String nickname;
        public String avatar;
        public int age;
        public int height;
        public String address;
        public String sign;
        public String job;
        public String income;
    }
}
