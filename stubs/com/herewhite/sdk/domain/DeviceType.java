/* Stand-in for the whiteboard cloud SDK (not served here; a plain stand-in, no cloud or web view): the kind of input device. */
package com.herewhite.sdk.domain;

public enum DeviceType {
    touch, desktop
}
