/* Stand-in for the whiteboard cloud SDK (not served here; a plain stand-in, no cloud or web view): a room state change; carries nothing here. */
package com.herewhite.sdk.domain;

public class RoomState {
}
