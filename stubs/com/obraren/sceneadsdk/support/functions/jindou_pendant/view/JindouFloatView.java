/*
 * Stand-in for the maker's ad SDK (not served; ad services are not rebuilt here): the floating gold-bean
 * pendant; plain: it shows itself once it is started for an ad path.
 */
package com.obraren.sceneadsdk.support.functions.jindou_pendant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;

public class JindouFloatView extends FrameLayout {
    public JindouFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startListener(SceneAdPath path) {
        setVisibility(VISIBLE);
    }
}
