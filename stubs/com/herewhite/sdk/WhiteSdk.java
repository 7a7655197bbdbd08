/* Stand-in for the whiteboard cloud SDK (not served here; a plain stand-in, no cloud or web view): joins a room and answers on the main thread. */
package com.herewhite.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.SDKError;
import com.herewhite.sdk.domain.UrlInterrupter;

public class WhiteSdk {

    private final WhiteBroadView view;
    private final Context context;
    private final WhiteSdkConfiguration configuration;
    private final UrlInterrupter urlInterrupter;

    public WhiteSdk(WhiteBroadView view, Context context, WhiteSdkConfiguration configuration, UrlInterrupter urlInterrupter) {
        this.view = view;
        this.context = context;
        this.configuration = configuration;
        this.urlInterrupter = urlInterrupter;
    }

    public void joinRoom(final RoomParams params, AbstractRoomCallbacks callbacks, final Promise<Room> promise) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only an empty uuid or token is rejected; any other pair joins, since nothing
                // checks the token against a server as the SDK does.
                if (TextUtils.isEmpty(params.uuid) || TextUtils.isEmpty(params.roomToken)) {
                    promise.catchEx(new SDKError("uuid and roomToken are required"));
                } else {
                    promise.then(new Room(params.uuid));
                }
            }
        });
    }
}
