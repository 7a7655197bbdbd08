/* Stand-in for the whiteboard cloud SDK (not served here; a plain stand-in, no cloud or web view): a custom event sent to the room. */
package com.herewhite.sdk.domain;

import java.util.Map;

public class AkkoEvent {

    private final String eventName;
    private final Map<String, Object> payload;

    public AkkoEvent(String eventName, Map<String, Object> payload) {
        this.eventName = eventName;
        this.payload = payload;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getPayload() {
        return payload;
    }
}
