/*
 * Gives a screen a presenter made in onCreate, a view inflated from one layout id, and a firstInit
 * call after the first view is created. runInUIThread posts work to the main thread and drops it
 * if the screen has since been detached.
 */
package com.quavafen.stepaward.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import unnamed.BasePresenter;

/**
 * A screen whose view is one layout, with a presenter made once when the screen is made.
 */
public abstract class BaseSimpleFragment<P extends BasePresenter> extends Fragment {
    protected P mPresenter;
    private boolean initialized;

    protected abstract int getContentViewId();

    protected abstract P getPresenter();

    public abstract void firstInit();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is made only when none is held, so a repeated onCreate keeps the same
        // presenter.
        if (mPresenter == null) {
            mPresenter = getPresenter();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getContentViewId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is never reset, so a later view of the same instance gets no second firstInit.
        if (!initialized) {
            initialized = true;
            firstInit();
        }
    }

    /** Runs the action on the main thread, while the screen is still attached. */
    protected void runInUIThread(Runnable action) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // Checked again when the action runs, since the screen may have been removed
                // between posting and running.
                if (isAdded()) {
                    action.run();
                }
            });
        }
    }
}
