/*
 * Constants that the video code shares: the engine app id and the selectable video profiles,
 * indexed by quality.
 */
package com.netease.nim.chatroom.demo.agora.openlive.model;

import io.agora.rtc.Constants;

/**
 * Video settings shared by the worker and the screens.
 */
public class ConstantApp {

    /**
     * Passed as the app id to RtcEngine.create in WorkerThread.run.
     */
    public static final String APP_ID = "classroom-video";

    /** Ascending quality; index 2 (240P) is the default. */
    public static final int[] VIDEO_PROFILES = new int[]{
            Constants.VIDEO_PROFILE_120P,
            Constants.VIDEO_PROFILE_180P,
            Constants.VIDEO_PROFILE_240P,
            Constants.VIDEO_PROFILE_360P,
            Constants.VIDEO_PROFILE_480P,
            Constants.VIDEO_PROFILE_720P
    };
}
