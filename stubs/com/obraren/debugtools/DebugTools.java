/*
 * Stand-in for the maker's debug-tools library (not served): the debug panel. It shows
 * the models it is given as pages of items in {@link DebugToolsActivity}, one button a model on its
 * first page.
 */
package com.obraren.debugtools;

import android.content.Context;

import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItemButtonFac;

public final class DebugTools {
    private DebugTools() {
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    /** Collects the panel's models, then shows the panel. */
    public static final class Builder {
        private final Context context;
        private final DebugModel home;

        Builder(Context context) {
            this.context = context;
            home = DebugModel.newDebugModel(context, "Debug");
        }

        public Builder addModel(DebugModel model) {
            home.appendItem(new DebugModelItemButtonFac().create(
                    new DebugModelItemButtonFac.MISettingButton2(model.getTitle(), model)));
            return this;
        }

        public void show() {
            DebugToolsActivity.open(context, home);
        }
    }
}
