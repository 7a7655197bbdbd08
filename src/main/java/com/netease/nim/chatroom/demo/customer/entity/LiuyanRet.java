/*
 * Model of a course message. Each DataBean holds the text, the creation time and a nested UserBean
 * with the author's nickname and avatar, all read through getters.
 */
package com.netease.nim.chatroom.demo.customer.entity;

/**
 * One message on a course as liuyan/select returns them in data, with its author.
 */
public class LiuyanRet {

    public static class DataBean {

        private String content;
        private int createtime;
        /**
         * Stays null when the response carries no user object.
         */
        private UserBean user;

        public String getContent() {
            return content;
        }

        public int getCreatetime() {
            return createtime;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {

            private String nickname;
            private String avatar;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
