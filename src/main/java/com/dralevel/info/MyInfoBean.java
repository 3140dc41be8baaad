/*
 * Reply bean for the profile screen: the user's profile (user), the choice lists for profile
 * fields (data) and two string lists named addresslist and avatarlist. MyInfoView.getDataSuc
 * receives the user and the two lists as separate arguments. getUserModel never returns null: when
 * the reply has no user, it creates an empty one and keeps it, so every later call and edit works
 * on that same object.
 */
package com.dralevel.info;

import com.util.model.AbBaseBean;

import java.util.List;

public class MyInfoBean extends AbBaseBean {
    /**
     * The choice lists for the profile fields, the same OptionBean type that
     * MyInfoView.getOptionSuc receives.
     */
    public OptionBean data;
    public User user;
    /**
     * Passed on to MyInfoView.getDataSuc as its addresslist argument.
     */
    public List<String> addresslist;
    public List<String> avatarlist;

    /**
     * Creates the User only once; calls after the first return the stored object, so changes made
     * through its setters are kept.
     */
    public User getUserModel() {
        if (user == null) {
            user = new User();
        }
        return user;
    }

    /**
     * One user's profile. Apart from id, whose getter returns an int, the value getters return the
     * raw strings and long as stored. Only id, channel, nickname, sign, wechat and qq have
     * setters; every other field can only be read through this class.
     */
    public static class User {
        private int id;
        private String channel;
        private String nickname;
        private String sign;
        private String wechat;
        private String qq;
        private String hobby;
        /**
         * Kept as a long, unlike the text fields around it; 0 when not set.
         */
        private long birth;
        private String personality;
        private String graduate;
        private String job;
        private String income;
        private String house;
        private String car;
        private String marry;
        private String child;
        private String distance;
        private String lovetype;
        private String livetog;
        private String withparent;
        private String pos;
        private String address;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getHobby() {
            return hobby;
        }

        public long getBirth() {
            return birth;
        }

        public String getPersonality() {
            return personality;
        }

        public String getGraduate() {
            return graduate;
        }

        public String getJob() {
            return job;
        }

        public String getIncome() {
            return income;
        }

        public String getHouse() {
            return house;
        }

        public String getCar() {
            return car;
        }

        public String getMarry() {
            return marry;
        }

        public String getChild() {
            return child;
        }

        public String getDistance() {
            return distance;
        }

        public String getLovetype() {
            return lovetype;
        }

        public String getLivetog() {
            return livetog;
        }

        public String getWithparent() {
            return withparent;
        }

        public String getPos() {
            return pos;
        }

        public String getAddress() {
            return address;
        }
    }
}
