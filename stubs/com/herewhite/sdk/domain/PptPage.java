/* Stand-in for the whiteboard cloud SDK (not served here; a plain stand-in, no cloud or web view): the background image of a scene. */
package com.herewhite.sdk.domain;

public class PptPage {

    private final String src;
    private final double width;
    private final double height;

    public PptPage(String src, double width, double height) {
        this.src = src;
        this.width = width;
        this.height = height;
    }
}
