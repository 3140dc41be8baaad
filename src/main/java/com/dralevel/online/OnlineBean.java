/*
 * Response of the nearby-people list, with a recommended list and a main list. Each PersonModel is
 * one person's card data plus a noticed flag, which the greet button reads and sets.
 */
package com.dralevel.online;

import com.util.model.AbBaseBean;

import java.util.List;

public class OnlineBean extends AbBaseBean {
    public List<PersonModel> recommendlist;
    public List<PersonModel> aaData;

    /**
     * 列表里的一个人
     */
    public static class PersonModel {
        public String id;
        public String nickname;
        public String avatar;
        public int age;
        public int height;
        public String address;
        public String sign;
        public String dynamicsId;
        //是否已打过招呼
        public boolean noticed;

        public String getId() {
            return id;
        }

        public boolean isNoticed() {
            return noticed;
        }
    }
}
