/*
 * Shows a new dialog on each call. The dialog has a title, the star count filled into the
 * congratulation_stars text, and an OK button that dismisses it.
 */
package unnamed;

import android.content.Context;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.base.view.AppDialog;

/** Congratulates the user on the stars earned. */
public final class CongratulationDialog {
    private CongratulationDialog() {
    }

    public static void show(Context context, int star) {
        new AppDialog.Builder(context)
                .setTitle(context.getString(R.string.congratulation_title))
                .setContent(context.getString(R.string.congratulation_stars, star))
                .setPositiveButton(context.getString(android.R.string.ok), dialog -> dialog.dismiss())
                .create().show();
    }
}
