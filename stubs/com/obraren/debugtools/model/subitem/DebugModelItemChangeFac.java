/*
 * Stand-in for the maker's debug-tools library (not served): items that offer a list of
 * choices; choosing one hands it to the setting.
 */
package com.obraren.debugtools.model.subitem;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class DebugModelItemChangeFac {

    public <T> DebugModelItem<DebugModelItemChange.ISettingChange<T>> create(DebugModelItemChange.ISettingChange<T> change) {
        return new DebugModelItem<DebugModelItemChange.ISettingChange<T>>(change) {
            @Override
            public View createView(Context context) {
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.VERTICAL);
                TextView title = new TextView(context);
                title.setText(setting.showTitle() + "\n" + setting.defaultChange());
                row.addView(title);
                TextView pageTitle = new TextView(context);
                pageTitle.setText(setting.changePageTitle());
                row.addView(pageTitle);
                for (ExpandItem<T> choice : setting.defaultValue()) {
                    Button button = new Button(context);
                    button.setText(choice.showTitle());
                    button.setOnClickListener(v -> setting.onChangeValue(context, choice));
                    row.addView(button);
                }
                return row;
            }
        };
    }

    public static class DebugModelItemChange {

        public interface ISettingChange<T> {
            String showTitle();

            String changePageTitle();

            String defaultChange();

            List<ExpandItem<T>> defaultValue();

            void onChangeValue(Context context, ExpandItem<T> value);
        }
    }
}
