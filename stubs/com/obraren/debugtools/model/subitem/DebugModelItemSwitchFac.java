/*
 * Stand-in for the maker's debug-tools library (not served): items with an on/off switch.
 */
package com.obraren.debugtools.model.subitem;

import android.content.Context;
import android.view.View;
import android.widget.Switch;

public class DebugModelItemSwitchFac {

    public DebugModelItem<DebugModelItemSwitch.ISettingSwitch> create(DebugModelItemSwitch.ISettingSwitch toggle) {
        return new DebugModelItem<DebugModelItemSwitch.ISettingSwitch>(toggle) {
            @Override
            public View createView(Context context) {
                Switch view = new Switch(context);
                view.setText(setting.showTitle());
                view.setChecked(setting.defaultValue());
                view.setEnabled(setting.canClick());
                view.setOnCheckedChangeListener((button, checked) -> setting.onChangeValue(context, checked));
                return view;
            }
        };
    }

    public static class DebugModelItemSwitch {

        public interface ISettingSwitch {
            String showTitle();

            boolean defaultValue();

            void onChangeValue(Context context, boolean isChecked);

            boolean canClick();
        }
    }
}
