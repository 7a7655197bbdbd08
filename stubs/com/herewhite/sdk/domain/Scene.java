/* Stand-in for the whiteboard cloud SDK (not served here; a plain stand-in, no cloud or web view): one page of the board. */
package com.herewhite.sdk.domain;

public class Scene {

    private final String name;
    private final PptPage ppt;

    public Scene(String name, PptPage ppt) {
        this.name = name;
        this.ppt = ppt;
    }

    public String getName() {
        return name;
    }
}
