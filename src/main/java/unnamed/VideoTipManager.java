/*
 * Holds at most one long toast, placed at the top centre, built from a TextView with an icon on
 * its left. Each show cancels the previous tip first, and reset cancels the current one. The
 * single instance is created eagerly, and its tip field is not synchronised.
 */
package unnamed;

import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.obraren.tool.utils.AppUtils;

/** Shows a tip with an icon at the top of the screen while a video plays. */
public final class VideoTipManager {
    private static final VideoTipManager INSTANCE = new VideoTipManager();
    /**
     * The tip on screen, or null after reset.
     */
    private Toast tip;

    private VideoTipManager() {
    }

    public static VideoTipManager getInstance() {
        return INSTANCE;
    }

    public void show(CharSequence text, int drawableRes) {
        // Cancelling first keeps two tips from queueing behind each other.
        reset();
        TextView view = new TextView(AppUtils.getContext());
        view.setText(text);
        // drawableRes is a drawable resource id; 0 leaves the left side without an icon.
        view.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        tip = new Toast(AppUtils.getContext());
        tip.setView(view);
        tip.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        tip.setDuration(Toast.LENGTH_LONG);
        tip.show();
    }

    /** Takes the tip away. */
    public void reset() {
        if (tip != null) {
            tip.cancel();
            tip = null;
        }
    }
}
