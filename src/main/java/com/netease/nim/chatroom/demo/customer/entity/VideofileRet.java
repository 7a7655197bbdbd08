/*
 * Model of one video in a category listing: its ids, name, description, playable url and cover
 * image, all read through getters.
 */
package com.netease.nim.chatroom.demo.customer.entity;

/**
 * One video of a category as video/videofile returns them in data.
 */
public class VideofileRet {

    public static class DataBean {

        private int id;
        /**
         * Matches the id of the CategoryRet.DataBean that lists this video.
         */
        private int category_id;
        private String name;
        private String description;
        private String url;
        private String image;

        public int getId() {
            return id;
        }

        public int getCategory_id() {
            return category_id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }

        public String getImage() {
            return image;
        }
    }
}
