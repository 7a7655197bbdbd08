/* Stand-in for the whiteboard cloud SDK (not served here; a plain stand-in, no cloud or web view): a received custom event. */
package com.herewhite.sdk.domain;

public class EventEntry {

    private final String eventName;
    private final Object payload;

    public EventEntry(String eventName, Object payload) {
        this.eventName = eventName;
        this.payload = payload;
    }

    public String getEventName() {
        return eventName;
    }

    public Object getPayload() {
        return payload;
    }
}
