/* Stand-in for the whiteboard cloud SDK (not served here; a plain stand-in, no cloud or web view): the drawing tool and colour of this member. */
package com.herewhite.sdk.domain;

public class MemberState {

    private String currentApplianceName;
    private int[] strokeColor;

    public void setCurrentApplianceName(String currentApplianceName) {
        this.currentApplianceName = currentApplianceName;
    }

    public void setStrokeColor(int[] strokeColor) {
        this.strokeColor = strokeColor;
    }
}
