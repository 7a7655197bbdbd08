/*
 * Model of a user record. Its fields come from the response and are exposed only through getters,
 * with no setters.
 */
package com.netease.nim.chatroom.demo.customer.entity;

/**
 * A user as user/login and user/info return it in data.
 */
public class UserInfoBean {

    public static class DataBean {

        private int id;
        private String username;
        private String nickname;
        private String avatar;
        /**
         * 1 for a teacher; any other value is a student or parent.
         */
        private int group_id;
        private int course;
        private int score;

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * Code that needs the role compares this with 1; for example, 2 reads as a student or
         * parent, not a teacher.
         */
        public int getGroup_id() {
            return group_id;
        }

        public int getCourse() {
            return course;
        }

        public int getScore() {
            return score;
        }
    }
}
