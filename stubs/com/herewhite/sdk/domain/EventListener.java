/* Stand-in for the whiteboard cloud SDK (not served here; a plain stand-in, no cloud or web view): receives custom events. */
package com.herewhite.sdk.domain;

public interface EventListener {
    void onEvent(EventEntry eventEntry);
}
