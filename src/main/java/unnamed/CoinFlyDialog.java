/*
 * Shows a short-lived dialog with a coin icon and a count, then animates a copy of that icon
 * flying to a target view. The constructor fills the layout and posts a task that, once the icon
 * is laid out, adds an overlay window at the icon's screen spot and prepares an animator. show()
 * schedules an automatic cancel after 2000 ms. On dismissal the pending cancel is dropped and, if
 * an animator exists, it starts 300 ms later. Over 600 ms the overlay moves, shrinks and fades
 * toward the target, and is then removed before the listener is told.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quavafen.stepaward.R;
import com.xmbranch.app.StepCipher;
import com.obraren.sceneadsdk.adcore.utils.graphics.StatusBarMetrics;
import com.obraren.sceneadsdk.support.views.ticker.TickerView;

public class CoinFlyDialog extends Dialog {

    /**
     * Stays null when flyToTarget had no target, and onDismissed uses that to skip the fly.
     */
    private ValueAnimator animator;
    /**
     * Held as one instance so show() can schedule it and onDismissed can remove that same
     * callback.
     */
    private Runnable dismissTask = this::dismissIfShowing;
    private ImageView coinIcon;

    public CoinFlyDialog(Context context, String goldCount, final View flyToView, final AnimationEndListener listener) {
        super(context, R.style.common_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View iconView = LayoutInflater.from(context).inflate(R.layout.dialog_coin_change_perceive, null, false);
        coinIcon = iconView.findViewById(R.id.iv_coin);
        TickerView coinCountView = iconView.findViewById(R.id.tv_coin);
        // The second setText replaces the first, so goldCount is what the ticker ends up showing.
        coinCountView.setText(StepCipher
                .encrypt(""));
        coinCountView.setText(goldCount);

        setContentView(iconView);
        setOnDismissListener(this::onDismissed);
        // Posted so flyToTarget runs after the icon is attached and laid out, when
        // getLocationOnScreen returns real coordinates.
        coinIcon.post(() -> flyToTarget(flyToView, listener));
    }

    private void dismissIfShowing() {
        // Cancelling goes through the dismiss listener, so onDismissed runs for the automatic
        // close too.
        if (!this.isShowing()) return;
        this.cancel();
    }


    private void startAnimation() {
        animator.start();
    }

    private void flyToTarget(View target, AnimationEndListener endListener) {
        // With no target neither the overlay nor the animator is created, so dismissal closes the
        // dialog without any fly.
        if (target == null) return;

        // 金币图标在屏幕中的坐标
        int[] coinLocation = new int[2];
        coinIcon.getLocationOnScreen(coinLocation);
        Log.e(StepCipher
                .encrypt(""), coinLocation[0] + StepCipher
                .encrypt("") + coinLocation[1]);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(StepCipher
                .encrypt(""));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        View windowView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_coin_change_perceive_2, null);
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.RGBA_8888;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.x = coinLocation[0];
        // The window's y is taken as measured below the status bar, so its height is subtracted
        // from the screen y. The animator's end value gets the same shift.
        params.y = coinLocation[1] - StatusBarMetrics.getHeight(getContext().getResources());
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        windowView.setLayoutParams(params);
        windowManager.addView(windowView, params);
        // Hides the dialog's own icon after the overlay copy is added, so only one coin shows at
        // that spot.
        windowView.post(this::hideIcon);

        // 结束位置
        int[] endLocation = new int[2];
        target.getLocationOnScreen(endLocation);
        // Created here but started only from onDismissed, after the dialog has closed.
        animator = ValueAnimator.ofInt(params.y, endLocation[1] - StatusBarMetrics.getHeight(getContext().getResources()));//设置Y平移的动画
        animator.setDuration(600);
        animator.addUpdateListener(animation -> {
            params.y = (int) animation.getAnimatedValue();
            // Linear x interpolation from start to target. For example, start 100, target 500 and
            // fraction 0.5 give 100 - (100 - 500) * 0.5 = 300.
            params.x = (int) (coinLocation[0] - (coinLocation[0] - endLocation[0]) * animation.getAnimatedFraction());
            // Alpha and both scales fall linearly from 1 at the start to 0.4 at the end.
            windowView.setAlpha((float) (1f - animation.getAnimatedFraction() * 0.6));
            windowView.setScaleX((float) (1f - animation.getAnimatedFraction() * 0.6));
            windowView.setScaleY((float) (1f - animation.getAnimatedFraction() * 0.6));
            windowManager.updateViewLayout(windowView, params);
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (windowView != null) {
                    // Removes the overlay window at the end so it does not stay on screen; the
                    // listener is notified after that.
                    windowManager.removeViewImmediate(windowView);
                }
                if (endListener != null) {
                    endListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void onDismissed(DialogInterface dialog) {
        // Drops the pending auto-cancel, which matters when the dialog was dismissed before the
        // 2000 ms were up.
        MainThreadDispatcher.removeCallbacks(dismissTask);
        if (animator == null) return;

        // The fly begins 300 ms after the dialog is dismissed.
        MainThreadDispatcher.postDelayed(this::startAnimation, 300);
    }


    private void hideIcon() {
        coinIcon.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Applies the dialog's enter and exit window animation once its window exists.
        window.setWindowAnimations(R.style.perceive_dialog_animation);
    }

    @Override
    public void show() {
        super.show();
        // Auto-closes the dialog 2000 ms after it is shown; that dismissal is what starts the coin
        // fly.
        MainThreadDispatcher.postDelayed(dismissTask, 2000);
    }

    /**
     * Called once the fly animation ends and the overlay has been removed.
     */
    public interface AnimationEndListener {
        void onAnimationEnd();
    }
}
