/*
 * Stand-in for the maker's debug-tools library (not served): items that show a value; a
 * tap copies it to the clipboard, and the update listener shows the current value again.
 */
package com.obraren.debugtools.model.subitem;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class DebugModelItemCopyFac {

    public DebugModelItem<DebugModelItemCopy.ISettingCopy> create(DebugModelItemCopy.ISettingCopy copy) {
        return new DebugModelItemCopy(copy);
    }

    public static class DebugModelItemCopy extends DebugModelItem<DebugModelItemCopy.ISettingCopy> {
        private UpdateListener updateListener;

        DebugModelItemCopy(ISettingCopy setting) {
            super(setting);
        }

        public UpdateListener getUpdateListener() {
            return updateListener;
        }

        @Override
        public View createView(Context context) {
            TextView view = new TextView(context);
            updateListener = () -> view.setText(setting.showTitle() + ": " + setting.defaultValue());
            updateListener.update();
            view.setOnClickListener(v -> ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText(setting.showTitle(), setting.defaultValue())));
            return view;
        }

        /** The value shown and its title. */
        public interface ISettingCopy {
            String showTitle();

            String defaultValue();
        }

        /** Shows the current value again. */
        public interface UpdateListener {
            void update();
        }
    }
}
