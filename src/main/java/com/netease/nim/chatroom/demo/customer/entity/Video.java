/*
 * A simple value pair for one list row; both strings are set in the constructor and never change.
 */
package com.netease.nim.chatroom.demo.customer.entity;

/**
 * A video row as VideoViewHolder shows it: a title and a time.
 */
public class Video {

    private String title;
    private String time;

    public Video(String title, String time) {
        this.title = title;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}
