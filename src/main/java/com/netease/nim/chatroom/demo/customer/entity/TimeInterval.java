package com.netease.nim.chatroom.demo.customer.entity;

/**
 * 声明一些（固定的）时间间隔常量
 */
public class TimeInterval {

    /**
     * 点击时间间隔
     */
    public static final int CLICK_INTERVAL	= 1*1000;

    //every 5 second
    public static final int FIVE_SECOND = 5*1000;

    //every 10 second
    public static final int TEN_SECOND = 10*1000;

    //every second
    public static final int ONE_SECOND = 1*1000;

    //every 3 second
    public static final int THREE_SECOND = 3*1000;

    //every minute
    public static final int ONE_MINUTE = 60*1000;

}
