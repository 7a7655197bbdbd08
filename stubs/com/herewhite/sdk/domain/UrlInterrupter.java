/* Stand-in for the whiteboard cloud SDK (not served here; a plain stand-in, no cloud or web view): rewrites resource URLs. */
package com.herewhite.sdk.domain;

public interface UrlInterrupter {
    String urlInterrupter(String sourceUrl);
}
