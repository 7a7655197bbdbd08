/*
 * Template for the video screens. Subclasses supply initUIandEvent and deInitUIandEvent; the first
 * runs after creation and the second before teardown. Both reach the app's shared WorkerThread,
 * its config, its event dispatcher and its engine through the helper accessors below.
 */
package com.netease.nim.chatroom.demo.agora.openlive.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.netease.nim.chatroom.demo.NimApplication;
import com.netease.nim.chatroom.demo.agora.openlive.model.EngineConfig;
import com.netease.nim.chatroom.demo.agora.openlive.model.MyEngineEventHandler;
import com.netease.nim.chatroom.demo.agora.openlive.model.WorkerThread;

import io.agora.rtc.RtcEngine;

/**
 * Base for screens that use the video worker: sets up and tears down their UI and events.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after the subclass's onCreate, so the content view is already set when
        // init runs.
        initUIandEvent();
    }

    @Override
    protected void onDestroy() {
        deInitUIandEvent();
        super.onDestroy();
    }

    protected abstract void initUIandEvent();

    protected abstract void deInitUIandEvent();

    protected final WorkerThread worker() {
        // Returns null if initWorkerThread was never called, in which case config(), event() and
        // rtcEngine() throw a NullPointerException.
        return ((NimApplication) getApplication()).getWorkerThread();
    }

    protected final EngineConfig config() {
        return worker().getEngineConfig();
    }

    protected final MyEngineEventHandler event() {
        return worker().eventHandler();
    }

    protected RtcEngine rtcEngine() {
        return worker().getRtcEngine();
    }
}
