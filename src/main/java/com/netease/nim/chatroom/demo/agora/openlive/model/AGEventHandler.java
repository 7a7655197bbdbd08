/*
 * The callback contract that screens implement and register with MyEngineEventHandler. It reports
 * channel joins, remote users arriving or leaving, and the first decoded remote frames.
 */
package com.netease.nim.chatroom.demo.agora.openlive.model;

/**
 * Receives the video engine's callbacks, on the thread that made the engine call.
 */
public interface AGEventHandler {
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onUserJoined(int uid, int elapsed);
}
