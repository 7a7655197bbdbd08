/*
 * Fans out engine callbacks. WorkerThread hands mRtcEventHandler to the engine, and each callback
 * loops over the screens registered through addEventHandler, calling the same method on each one
 * in turn.
 */
package com.netease.nim.chatroom.demo.agora.openlive.model;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Hands the engine's callbacks on to every added AGEventHandler.
 */
public class MyEngineEventHandler {

    /**
     * A concurrent key set, so screens can add or remove handlers while a callback iterates on
     * another thread without a ConcurrentModificationException. Adding the same handler twice
     * keeps one entry, so it is called once.
     */
    private final Set<AGEventHandler> mHandlers = ConcurrentHashMap.newKeySet();

    /**
     * Package-private so that WorkerThread can pass it to RtcEngine.create. Handlers that touch
     * views must move to the UI thread themselves.
     */
    final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (AGEventHandler handler : mHandlers) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (AGEventHandler handler : mHandlers) {
                handler.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (AGEventHandler handler : mHandlers) {
                handler.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            for (AGEventHandler handler : mHandlers) {
                handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }
    };

    public void addEventHandler(AGEventHandler handler) {
        mHandlers.add(handler);
    }

    public void removeEventHandler(AGEventHandler handler) {
        mHandlers.remove(handler);
    }
}
