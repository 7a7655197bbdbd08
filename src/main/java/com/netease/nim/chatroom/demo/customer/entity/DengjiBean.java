/*
 * Read-only model of the user's level evaluation. Its fields come from the response and are read
 * only through getters; no setters exist.
 */
package com.netease.nim.chatroom.demo.customer.entity;

/**
 * The user's evaluated level as userdengji/get returns it in data.
 */
public class DengjiBean {

    public static class DataBean {

        /**
         * Unix seconds of the evaluation.
         */
        private int updatetime;
        /**
         * Holds display text. Each getter returns its value unchanged, and the value stays null if
         * the response left it out.
         */
        private String shkhpg_text;
        private String ylzs_text;
        private String yybxl_text;
        private String zfjyz_text;

        /**
         * The value is in seconds, so multiply by 1000L before building a java.util.Date; for
         * example, 1 becomes 1000 ms.
         */
        public int getUpdatetime() {
            return updatetime;
        }

        public String getShkhpg_text() {
            return shkhpg_text;
        }

        public String getYlzs_text() {
            return ylzs_text;
        }

        public String getYybxl_text() {
            return yybxl_text;
        }

        public String getZfjyz_text() {
            return zfjyz_text;
        }
    }
}
