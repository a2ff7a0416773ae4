/*
 * Stand-in for the maker's debug-tools library (not served): button items; a button of a
 * sub-page opens that page.
 */
package com.obraren.debugtools.model.subitem;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.obraren.debugtools.DebugToolsActivity;
import com.obraren.debugtools.model.DebugModel;

public class DebugModelItemButtonFac {

    public DebugModelItem<MISettingButton> create(MISettingButton button) {
        return new DebugModelItem<MISettingButton>(button) {
            @Override
            public View createView(Context context) {
                Button view = new Button(context);
                view.setText(setting.title);
                view.setOnClickListener(v -> setting.onClick(context));
                return view;
            }
        };
    }

    /** A button with a title. */
    public abstract static class MISettingButton {
        final String title;

        public MISettingButton(String title) {
            this.title = title;
        }

        public abstract void onClick(Context context);
    }

    /** A button that opens a sub-page, or runs the page's action. */
    public static class MISettingButton2 extends MISettingButton {
        private final DebugModel subPage;

        public MISettingButton2(String title, DebugModel subPage) {
            super(title);
            this.subPage = subPage;
        }

        @Override
        public void onClick(Context context) {
            if (subPage.getAction() != null) {
                subPage.getAction().run();
            } else {
                DebugToolsActivity.open(context, subPage);
            }
        }
    }
}
