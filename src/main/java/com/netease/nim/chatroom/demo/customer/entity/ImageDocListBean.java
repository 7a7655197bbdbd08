/*
 * Model of one document in the document list, readable only through getters. Splitting
 * content_images on commas gives the page list; for example, "a.png,b.png" gives two pages.
 */
package com.netease.nim.chatroom.demo.customer.entity;

/**
 * One document (a set of page images) as the imagedoc calls return them in data.
 */
public class ImageDocListBean {

    public static class DataBean {

        private int id;
        private String name;
        /**
         * The page images, comma-separated paths or URLs.
         */
        private String content_images;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent_images() {
            return content_images;
        }
    }
}
