/* Stand-in for the whiteboard cloud SDK (not served here; a plain stand-in, no cloud or web view): the SDK settings. */
package com.herewhite.sdk;

import com.herewhite.sdk.domain.DeviceType;

public class WhiteSdkConfiguration {

    private final DeviceType deviceType;
    private final double zoomMaxScale;
    private final double zoomMinScale;

    public WhiteSdkConfiguration(DeviceType deviceType, double zoomMaxScale, double zoomMinScale) {
        this.deviceType = deviceType;
        this.zoomMaxScale = zoomMaxScale;
        this.zoomMinScale = zoomMinScale;
    }
}
