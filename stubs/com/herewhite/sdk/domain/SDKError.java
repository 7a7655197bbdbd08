/* Stand-in for the whiteboard cloud SDK (not served here; a plain stand-in, no cloud or web view): an SDK failure. */
package com.herewhite.sdk.domain;

public class SDKError extends Exception {

    public SDKError(String message) {
        super(message);
    }
}
