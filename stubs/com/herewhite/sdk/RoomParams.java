/* Stand-in for the whiteboard cloud SDK (not served here; a plain stand-in, no cloud or web view): the room to join and its token. */
package com.herewhite.sdk;

public class RoomParams {

    final String uuid;
    final String roomToken;

    public RoomParams(String uuid, String roomToken) {
        this.uuid = uuid;
        this.roomToken = roomToken;
    }
}
