/*
 * Shows a centered confirmation dialog that removes pending calendar events. Confirm asks
 * CalendarReminderUtils for the pending event names and, when there are any, passes them to
 * removeNamedEventsWithPermission with two callbacks: one for the permission outcome and one for
 * the removal outcome. The dialog closes on cancel, when there is nothing to remove, or after a
 * successful removal. A denied permission or a failed removal only shows a toast and leaves the
 * dialog open, so the user can confirm again.
 */
package com.quavafen.stepaward.module.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.quavafen.stepaward.R;
import com.xmbranch.app.StepCipher;

import java.util.HashSet;

import unnamed.CalendarReminderUtils;

public class DeleteCalendarTipsDialog extends Dialog {

    private final Context context;

    public DeleteCalendarTipsDialog(@NonNull Context context) {
        super(context, R.style.UpdateDialog);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_delete_calendar_tips_layout, null));
        bindClickListeners();
    }

    /**
     * Receives the permission outcome. Only a denial gives feedback, and the dialog stays open.
     */
    private void onPermissionResult(boolean granted) {
        if (!granted) {
            showToast(StepCipher.encrypt(""));
        }
    }

    private void bindClickListeners() {
        findViewById(R.id.dialog_delete_image_cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.dialog_delete_image_comfirm).setOnClickListener(this::onConfirmClick);
    }

    /**
     * Called from onCreate, once the window exists. The transparent background replaces the
     * default window frame, and WRAP_CONTENT with CENTER sizes the dialog to its content in the
     * middle of the screen.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    private void onConfirmClick(View view) {
        HashSet<String> events = CalendarReminderUtils.getPendingNames();
        // Null and empty mean the same thing here: there is nothing to delete. The user is told,
        // and the dialog closes without asking for permission.
        if (events == null || events.size() == 0) {
            showToast(StepCipher.encrypt(""));
            dismiss();
            return;
        }
        CalendarReminderUtils.removeNamedEventsWithPermission(events, getContext(), granted -> onPermissionResult(granted), result -> onDeleteFinished(result));
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Only a true result closes the dialog. False keeps it showing so the removal can be retried.
     */
    private void onDeleteFinished(boolean result) {
        if(result){
            showToast(StepCipher.encrypt(""));
            dismiss();
        }else{
            showToast(StepCipher.encrypt(""));
        }
    }

    private void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
