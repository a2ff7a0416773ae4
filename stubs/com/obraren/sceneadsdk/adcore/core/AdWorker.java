/*
 * Stand-in for the maker's ad SDK (not served; ad services are not rebuilt here): loads and shows the ad of
 * a position. Serving is plain and the same for every position: a load succeeds on the main thread with a
 * placeholder ad while {@link SceneAdSdk#setAdFill} allows it, else fails; a show puts a placeholder
 * banner into the params' container when there is one, else plays a video ad (showed, video finished,
 * reward, closed); destroy removes what it added and stops the callbacks.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.listener.ContentAdListener;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import unnamed.MainThreadDispatcher;

public class AdWorker {
    private final Activity activity;
    private final SceneAdRequest request;
    private final AdWorkerParams params;
    private SimpleAdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private View banner;

    public AdWorker(Activity activity, SceneAdRequest request) {
        this(activity, request, null, null);
    }

    public AdWorker(Activity activity, SceneAdRequest request, AdWorkerParams params) {
        this(activity, request, params, null);
    }

    public AdWorker(Activity activity, SceneAdRequest request, AdWorkerParams params, SimpleAdListener listener) {
        this.activity = activity;
        this.request = request;
        this.params = params;
        this.listener = listener;
    }

    public void setAdListener(SimpleAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        MainThreadDispatcher.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (!SceneAdSdk.isAdFill()) {
                listener.onAdFailed("no ad for position " + request.getPositionId());
                return;
            }
            loaded = true;
            listener.onAdLoaded();
            if (listener instanceof ContentAdListener) {
                ((ContentAdListener) listener).onContentLoaded(placeholder(activity, "Video"));
            }
        });
    }

    public void show(Activity activity) {
        if (destroyed) {
            return;
        }
        if (!loaded) {
            if (listener != null) {
                listener.onAdShowFailed();
            }
            return;
        }
        ViewGroup container = params == null ? null : params.getBannerContainer();
        if (container != null) {
            container.removeView(banner);
            banner = placeholder(activity, "Ad");
            container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (listener != null) {
                listener.onAdShowed();
            }
            return;
        }
        MainThreadDispatcher.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            listener.onAdShowed();
            listener.onVideoFinish();
            listener.onRewardFinish();
            listener.onAdClosed();
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        if (banner != null && banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        banner = null;
    }

    public AdInfo getAdInfo() {
        return new AdInfo(0);
    }

    private static View placeholder(Activity activity, String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x3D, 0x7E, 0xC8));
        view.setMinHeight(120);
        return view;
    }
}
