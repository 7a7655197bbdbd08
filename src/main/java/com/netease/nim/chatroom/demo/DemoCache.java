/*
 * Static state for the whole process, so screens can read it without passing it around: the
 * backend base URL, the application context set at startup, and the course last chosen.
 */
package com.netease.nim.chatroom.demo;

import android.content.Context;

import com.netease.nim.chatroom.demo.customer.entity.CourseListBean;

/**
 * App-wide state: the backend's address, the application context and the course being opened.
 */
public class DemoCache {

    /**
     * Base URL of the school's backend, ending in "/". The default is the stand-in backend on this
     * machine (stubs/backend, README).
     */
    public static String host = "http://localhost:8080/";

    private static Context context;

    /**
     * Written only by setCurrent_course; it stays null until a course is chosen.
     */
    private static CourseListBean.DataBean current_course;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        // Keeps the application context rather than the one passed in, so this static field never
        // holds on to an Activity after it is destroyed.
        DemoCache.context = context.getApplicationContext();
    }

    public static void setCurrent_course(CourseListBean.DataBean current_course) {
        DemoCache.current_course = current_course;
    }
}
