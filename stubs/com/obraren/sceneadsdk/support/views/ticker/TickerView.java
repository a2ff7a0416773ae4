/*
 * Stand-in for the maker's ad SDK (not served; ad services are not rebuilt here): the view that shows a
 * changing number; plain: it shows the text it is given.
 */
package com.obraren.sceneadsdk.support.views.ticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TickerView extends TextView {
    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
