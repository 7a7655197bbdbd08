/* Stand-in for the whiteboard cloud SDK (not served here; a plain stand-in, no cloud or web view): an asynchronous result. */
package com.herewhite.sdk.domain;

public interface Promise<T> {
    void then(T t);

    void catchEx(SDKError t);
}
