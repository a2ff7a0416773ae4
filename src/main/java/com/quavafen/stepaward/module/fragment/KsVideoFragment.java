/*
 * Shows content delivered by a content-ad AdWorker, adding the returned view to the fragment's
 * root. A progress bar shows while it loads, and a LoadFailView with a retry listener appears on
 * failure. The views are looked up in onCreateView before tryInit, so firstInit can wire the retry
 * listener and start the first load.
 */
package com.quavafen.stepaward.module.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.stepaward.business.view.LoadFailView;
import com.xmbranch.app.StepCipher;
import com.obraren.sceneadsdk.adcore.ad.listener.ContentAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StatsTracker;

public class KsVideoFragment extends BaseFragment {

    private LoadFailView loadFailView;
    private ProgressBar progressBar;
    private AdWorker mAdWorker;

    @Override
    public void firstInit() {
        // Retry starts a new load, shows the progress bar again and resets the fail view.
        loadFailView.setOnRefreshListener(() -> {
            loadVideo();
            progressBar.setVisibility(View.VISIBLE);
            loadFailView.reset();
        });
        loadVideo();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ks_video, container, false);
        loadFailView = view.findViewById(R.id.loadFailView);
        progressBar = view.findViewById(R.id.progressBar2);
        tryInit();
        return view;
    }

    private void sensorsAnalyticsPageView(String title) {
        JSONObject params = new JSONObject();
        try {
            params.put(StepCipher.encrypt(""), title == null ? "" : title);
        } catch (JSONException ignored) {}
        StatsTracker.onEvent(StepCipher.encrypt(""), params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page-view event on every resume, with a null title sent as an empty string.
        sensorsAnalyticsPageView(StepCipher.encrypt(""));
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the worker from the most recent load.
        if (mAdWorker != null) {
            mAdWorker.destroy();
        }
    }

    private void loadVideo() {
        // Destroys the previous worker before replacing it, so repeated retries keep only one live
        // worker.
        if (mAdWorker != null) {
            mAdWorker.destroy();
        }
        mAdWorker = new AdWorker(getActivity(), new SceneAdRequest(StepCipher.encrypt("")), null, new ContentAdListener() {

            @Override
            public void onContentLoaded(Object view) {
                progressBar.setVisibility(View.GONE);
                // The content is added only if it is a View and the root is a ViewGroup; otherwise
                // the progress bar is hidden and nothing appears.
                if (view instanceof View && getView() instanceof ViewGroup) {
                    ((ViewGroup) getView()).addView((View) view);
                }
            }

            @Override
            public void onAdFailed(String message) {
                super.onAdFailed(message);
                // On failure the fail view is shown; its refresh listener leads back into
                // loadVideo.
                progressBar.setVisibility(View.GONE);
                loadFailView.setVisibility(View.VISIBLE);
            }
        });
        mAdWorker.load();
    }
}
