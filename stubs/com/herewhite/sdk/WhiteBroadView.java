/* Stand-in for the whiteboard cloud SDK (not served here; a plain stand-in, no cloud or web view): the view the board is drawn in; here just an empty frame. */
package com.herewhite.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WhiteBroadView extends FrameLayout {

    public WhiteBroadView(Context context) {
        super(context);
    }

    public WhiteBroadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
