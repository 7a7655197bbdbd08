/*
 * WorkerThread writes these fields on the caller's thread; volatile lets other threads read the
 * latest values without locking.
 */
package com.netease.nim.chatroom.demo.agora.openlive.model;

/**
 * The worker's current role, video profile, uid and channel.
 */
public class EngineConfig {
    public volatile int mClientRole;
    public volatile int mVideoProfile;
    public volatile int mUid;
    public volatile String mChannel;
}
