/*
 * Data holder for the category list response. Each DataBean carries a category's id, display name
 * and image, and exposes them through getters only.
 */
package com.netease.nim.chatroom.demo.customer.entity;

/**
 * One video category as category/select returns them in data.
 */
public class CategoryRet {

    public static class DataBean {

        private int id;
        private String name;
        private String image;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
