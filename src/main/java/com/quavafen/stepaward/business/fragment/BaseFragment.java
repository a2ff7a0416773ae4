/*
 * Runs a screen's one-time setup once tryInit has marked the view ready and the screen is visible,
 * whichever happens last. Screens that opt in are also kept registered with the default EventBus
 * from onStart to onStop.
 */
package com.quavafen.stepaward.business.fragment;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * A tab screen that sets itself up once, lazily: {@link #firstInit()} runs on the first
 * {@link #tryInit()} (from onCreateView) while the screen is visible to the user, or else as soon as a
 * pager makes it visible.
 */
public abstract class BaseFragment extends Fragment {
    private boolean viewReady;
    /**
     * Never reset, so firstInit runs at most once per instance, even when the view is rebuilt.
     */
    private boolean initialized;

    public abstract void firstInit();

    protected void tryInit() {
        viewReady = true;
        if (!initialized && getUserVisibleHint()) {
            initialized = true;
            firstInit();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super runs first, so getUserVisibleHint inside tryInit already returns the new value.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewReady) {
            tryInit();
        }
    }

    /** Whether the screen handled the back key. */
    public boolean onBackPressed() {
        return false;
    }

    /** Whether the screen receives EventBus events while started. */
    protected boolean isUseEventBus() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (isUseEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isUseEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }
}
