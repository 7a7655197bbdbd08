/* Stand-in for the whiteboard cloud SDK (not served here; a plain stand-in, no cloud or web view): room callbacks; this stand-in never calls them. */
package com.herewhite.sdk;

import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.RoomState;

public class AbstractRoomCallbacks {

    public void onPhaseChanged(RoomPhase phase) {
    }

    public void onRoomStateChanged(RoomState modifyState) {
    }

    public void onDisconnectWithError(Exception e) {
    }

    public void onKickedWithReason(String reason) {
    }
}
