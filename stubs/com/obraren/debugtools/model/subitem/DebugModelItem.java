/*
 * Stand-in for the maker's debug-tools library (not served): one item of a page, with the
 * setting it shows and the view it is shown as.
 */
package com.obraren.debugtools.model.subitem;

import android.content.Context;
import android.view.View;

public abstract class DebugModelItem<T> {
    protected final T setting;

    protected DebugModelItem(T setting) {
        this.setting = setting;
    }

    public abstract View createView(Context context);
}
