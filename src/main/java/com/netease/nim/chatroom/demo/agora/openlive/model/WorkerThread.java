/*
 * Runs the video engine on its own looper thread. start() followed by waitForReady() brings up the
 * looper and creates the engine. After that, configEngine, joinChannel, leaveChannel and preview
 * record their settings in the shared EngineConfig on the caller's thread and queue the matching
 * engine calls through runOnWorker. All engine calls go through one Handler, so they run one at a
 * time in the order they were posted.
 */
package com.netease.nim.chatroom.demo.agora.openlive.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * Owns the video engine and runs every engine call on its own looper thread.
 */
public class WorkerThread extends Thread {

    private final Context mContext;
    private final EngineConfig mEngineConfig = new EngineConfig();
    private final MyEngineEventHandler mEngineEventHandler = new MyEngineEventHandler();
    private final Object mReadyLock = new Object();
    /**
     * Guarded by mReadyLock; set to true once, after the handler and the engine exist.
     */
    private boolean mReady;
    private Handler mHandler;
    private RtcEngine mRtcEngine;

    public WorkerThread(Context context) {
        mContext = context;
    }

    @Override
    public void run() {
        // Looper.prepare must come before the Handler is built on this thread's looper.
        Looper.prepare();
        mHandler = new Handler(Looper.myLooper());
        mRtcEngine = RtcEngine.create(mContext.getApplicationContext(), ConstantApp.APP_ID,
                mEngineEventHandler.mRtcEventHandler);
        // Setting mReady under the lock makes mHandler and mRtcEngine, written just above, visible
        // to any thread that returns from waitForReady.
        synchronized (mReadyLock) {
            mReady = true;
            mReadyLock.notifyAll();
        }
        // loop() blocks for the rest of the thread's life, running the tasks posted to mHandler.
        Looper.loop();
    }

    public void waitForReady() {
        synchronized (mReadyLock) {
            while (!mReady) {
                try {
                    mReadyLock.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and returns early, so after an interrupt the
                    // worker may not be ready yet.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public void configEngine(final int cRole, final int vProfile) {
        // The config is updated at once on the caller's thread, so getEngineConfig reflects the
        // request even while the engine task is still queued.
        mEngineConfig.mClientRole = cRole;
        mEngineConfig.mVideoProfile = vProfile;
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                mRtcEngine.setClientRole(cRole);
                mRtcEngine.setVideoProfile(vProfile, false);
                mRtcEngine.enableVideo();
            }
        });
    }

    public void joinChannel(final String channel, final int uid) {
        mEngineConfig.mChannel = channel;
        mEngineConfig.mUid = uid;
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                mRtcEngine.joinChannel(null, channel, "", uid);
            }
        });
    }

    public void leaveChannel(String channel) {
        mEngineConfig.mChannel = null;
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                mRtcEngine.leaveChannel();
            }
        });
    }

    public void preview(final boolean start, final SurfaceView view, final int uid) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                // On start, binds the given view to the local video for this uid in hidden render
                // mode, then begins the preview. On stop, the view and uid are not used.
                if (start) {
                    mRtcEngine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                    mRtcEngine.startPreview();
                } else {
                    mRtcEngine.stopPreview();
                }
            }
        });
    }

    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    public EngineConfig getEngineConfig() {
        return mEngineConfig;
    }

    public MyEngineEventHandler eventHandler() {
        return mEngineEventHandler;
    }

    private void runOnWorker(Runnable task) {
        // A call made on the worker itself runs inline. From any other thread the task is queued
        // and this method returns at once.
        if (Thread.currentThread() == this) {
            task.run();
        } else {
            mHandler.post(task);
        }
    }
}
