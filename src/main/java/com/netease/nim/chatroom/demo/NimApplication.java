/*
 * The application entry point. In onCreate it publishes its context through DemoCache. On demand
 * it starts one shared WorkerThread, which video screens later reach through getWorkerThread.
 */
package com.netease.nim.chatroom.demo;

import android.app.Application;

import com.netease.nim.chatroom.demo.agora.openlive.model.WorkerThread;

/**
 * The application: hands its context to DemoCache and owns the video worker thread.
 */
public class NimApplication extends Application {

    private WorkerThread mWorkerThread;

    @Override
    public void onCreate() {
        super.onCreate();
        DemoCache.setContext(this);
    }

    /**
     * Starts the video worker once; later calls keep the running one.
     */
    public synchronized void initWorkerThread() {
        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread(getApplicationContext());
            mWorkerThread.start();
            // Blocks the caller until the worker's looper and engine exist, unless the waiting
            // thread is interrupted, so the worker's handler is normally set before callers post
            // to it.
            mWorkerThread.waitForReady();
        }
    }

    /**
     * Returns null until initWorkerThread has run.
     */
    public synchronized WorkerThread getWorkerThread() {
        return mWorkerThread;
    }
}
