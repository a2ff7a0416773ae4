/*
 * Stand-in for the maker's ad SDK (not served; ad services are not rebuilt here): hands a view's clicks to a
 * listener until released.
 */
package com.obraren.sceneadsdk.adcore.ad.view;

import android.view.View;

public class ViewClickHelper {
    private final View view;

    public ViewClickHelper(View view) {
        this.view = view;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public void release() {
        view.setOnClickListener(null);
    }
}
