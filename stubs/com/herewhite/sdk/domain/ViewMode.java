/* Stand-in for the whiteboard cloud SDK (not served here; a plain stand-in, no cloud or web view): how this member's view follows others. */
package com.herewhite.sdk.domain;

public enum ViewMode {
    Broadcaster, Follower, Freedom
}
