/*
 * Stand-in for the maker's debug-tools library (not served): items with a text field and
 * a button that hands the text to the setting.
 */
package com.obraren.debugtools.model.subitem;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DebugModelItemEditFac {

    public DebugModelItem<DebugModelItemEdit.ISettingEdit> create(DebugModelItemEdit.ISettingEdit edit) {
        return new DebugModelItem<DebugModelItemEdit.ISettingEdit>(edit) {
            @Override
            public View createView(Context context) {
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.VERTICAL);
                TextView title = new TextView(context);
                title.setText(setting.showTitle());
                EditText field = new EditText(context);
                field.setHint(setting.editDialogTitleShow());
                field.setText(setting.defaultValue());
                Button button = new Button(context);
                button.setText(setting.rightButtonShow());
                button.setOnClickListener(v -> setting.onChangeValue(context, field.getText().toString()));
                row.addView(title);
                row.addView(field);
                row.addView(button);
                return row;
            }
        };
    }

    /** An edit item whose texts are given when it is made. */
    public static DebugModelItem<DebugModelItemEdit.ISettingEdit> create(DebugModelItemEdit.JumpTestISettingEdit edit) {
        return new DebugModelItemEditFac().create((DebugModelItemEdit.ISettingEdit) edit);
    }

    public static class DebugModelItemEdit {

        public interface ISettingEdit {
            String showTitle();

            String editDialogTitleShow();

            String rightButtonShow();

            String defaultValue();

            boolean onChangeValue(Context context, String value);
        }

        public abstract static class JumpTestISettingEdit implements ISettingEdit {
            private final String value;
            private final String title;
            private final String dialogTitle;
            private final String buttonText;

            public JumpTestISettingEdit(String value, String title, String dialogTitle, String buttonText) {
                this.value = value;
                this.title = title;
                this.dialogTitle = dialogTitle;
                this.buttonText = buttonText;
            }

            @Override
            public String showTitle() {
                return title;
            }

            @Override
            public String editDialogTitleShow() {
                return dialogTitle;
            }

            @Override
            public String rightButtonShow() {
                return buttonText;
            }

            @Override
            public String defaultValue() {
                return value;
            }
        }
    }
}
