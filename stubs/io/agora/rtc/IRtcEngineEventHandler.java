/* Stand-in for the real-time video cloud SDK (a plain stand-in: no camera, microphone or network): engine callbacks, run on the thread that made the engine call. */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /**
     * The real SDK calls these on its own thread.
     */
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }
}
