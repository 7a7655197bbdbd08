/* Stand-in for the whiteboard cloud SDK (not served here; a plain stand-in, no cloud or web view): the connection phase of a room. */
package com.herewhite.sdk.domain;

public enum RoomPhase {
    connecting, connected, reconnecting, disconnecting, disconnected
}
