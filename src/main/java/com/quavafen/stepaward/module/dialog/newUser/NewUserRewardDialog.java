/*
 * Shows a new-user reward dialog with the reward amount, an agreement line holding three clickable
 * links, a banner ad and a rewarded ad. onCreate starts both ad loads, and the banner shows itself
 * as soon as it loads. The bottom button either shows the loaded rewarded ad or, while adLoaded is
 * still false, shows a toast and retries a failed load. The listener callbacks set adLoaded and
 * videoFinished, which the click and close handlers then read. When the rewarded ad closes, a
 * RewardEvent carrying the amount is posted on EventBus only if the video finished, and the dialog
 * is dismissed either way.
 */
package com.quavafen.stepaward.module.dialog.newUser;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.event.RewardEvent;
import com.xmbranch.app.StringDecoder;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.tool.network.ApiUrl;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StatTracker;
import unnamed.LinkConfig;

/**
 * The ad flags are written by the SDK listener callbacks and read by the click and close handlers,
 * so the listeners are the only place that moves the dialog forward.
 */
public class NewUserRewardDialog extends Dialog {
    private final View contentView;
    private Activity activity;
    private String rewardAmount;
    private TextView agreementText;
    private boolean adLoaded;
    private boolean videoFinished;

    private AdWorker bannerAd;
    private AdWorkerParams adParams;
    private AdWorker rewardAd;

    public NewUserRewardDialog(Activity context, String amount) {
        super(context, R.style.common_dialog_with_dim);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // With both cancel paths off, neither the back key nor an outside tap closes the dialog.
        // It closes only through the delayed dismiss after the rewarded ad closes.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        activity = context;
        rewardAmount = amount;
        contentView = LayoutInflater.from(context).inflate(R.layout.new_user_dialog_layout2, null, false);

        TextView rewardVal = contentView.findViewById(R.id.rmb_num);
        rewardVal.setText(amount);

        agreementText = contentView.findViewById(R.id.user_agreement);
        contentView.findViewById(R.id.bottom_btn).setOnClickListener(v -> onBottomButtonClick(v));

        setupAgreementText();

        // The banner container is stored in adParams here, before onCreate runs loadBannerAd, so
        // the banner worker always has a place to draw into.
        FrameLayout bannerContainer = contentView.findViewById(R.id.ad_content_layout);
        adParams = new AdWorkerParams();
        adParams.setBannerContainer(bannerContainer);

        setContentView(contentView);
    }

    // Makes the three link phrases inside the agreement text clickable
    private void setupAgreementText() {
        String fullText = StringDecoder.decode("");
        String ref1 = StringDecoder.decode("");
        String ref2 = StringDecoder.decode("");
        String ref3 = StringDecoder.decode("");
        // Each phrase must occur in fullText. Otherwise indexOf returns -1 and setSpan rejects the
        // negative range. Only the first occurrence of each phrase is linked; for example, a
        // phrase of length 4 found at index 5 gets the span [5, 9).
        int startIndex1 = fullText.indexOf(ref1);
        int startIndex2 = fullText.indexOf(ref2);
        int startIndex3 = fullText.indexOf(ref3);
        int endIndex1 = startIndex1 + ref1.length();
        int endIndex2 = startIndex2 + ref2.length();
        int endIndex3 = startIndex3 + ref3.length();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fullText);
        spannableStringBuilder.setSpan(new FirstLinkSpan(), startIndex1, endIndex1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new SecondLinkSpan(), startIndex2, endIndex2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ThirdLinkSpan(), startIndex3, endIndex3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        agreementText.setText(spannableStringBuilder);
        // Without LinkMovementMethod, taps never reach the ClickableSpans. The transparent
        // highlight removes the tap flash on the linked text.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both loads start once the dialog is created, so the rewarded ad may already be ready by
        // the time the user taps.
        loadBannerAd();
        loadRewardAd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each worker is destroyed and set to null, so a later click sees rewardAd as null and
        // finds no ad to show.
        if(bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if(rewardAd != null) {
            rewardAd.destroy();
            rewardAd = null;
        }
    }

    @SensorsDataInstrumented
    private void onBottomButtonClick(View v) {
        StatTracker.trackClick(StringDecoder.decode(""), StringDecoder.decode(""));
        // adLoaded becomes true only in the rewarded ad's onAdLoaded. rewardAd is null here only
        // after onAdFailed or onStop cleared it, so a load still in flight is left alone rather
        // than restarted.
        if(!adLoaded) {
            Toast.makeText(getContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            if(rewardAd == null) {
                loadRewardAd();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(rewardAd != null){
            rewardAd.show(activity);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The event type and the JSON key come from decoded strings, and the value is the amount
     * string passed to the constructor. If a JSONException occurs, it is only printed and no event
     * is posted.
     */
    private void postRewardEvent() {
        try {
            RewardEvent rewardEvent = new RewardEvent();
            rewardEvent.setType(StringDecoder.decode(""));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), rewardAmount);
            rewardEvent.setData(jsonObject);
            EventBus.getDefault().post(rewardEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadRewardAd(){
        // The rewarded worker gets no AdWorkerParams because it needs no banner container.
        rewardAd = new AdWorker(activity, new SceneAdRequest(StringDecoder.decode("")), null, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                adLoaded = true;
            }

            @Override
            public void onAdFailed(String s) {
                // Clearing rewardAd on failure is what lets the next button click start a fresh
                // load.
                if(rewardAd != null) {
                    rewardAd.destroy();
                    rewardAd = null;
                }
            }

            @Override
            public void onAdShowFailed() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
                if (contentView != null) {
                    // The 500 ms delay runs the reward check and the dismiss after the ad has
                    // closed. videoFinished is read when the runnable runs, so an onVideoFinish
                    // that arrives within that delay still counts.
                    contentView.postDelayed(() -> {
                        if (videoFinished) {
                            postRewardEvent();
                        }
                        dismiss();
                    }, 500);
                }
            }

            @Override
            public void onVideoFinish() {
                videoFinished = true;
            }
        });
        rewardAd.load();
    }

    private void loadBannerAd() {
        // This is the only worker built with adParams, so its creative is placed in the
        // ad_content_layout frame.
        bannerAd = new AdWorker(activity, new SceneAdRequest(StringDecoder.decode("")), adParams, new SimpleAdListener() {

            @Override
            public void onAdLoaded() {
                // The banner shows itself as soon as it loads, without any user action. All its
                // other callbacks do nothing.
                bannerAd.show(activity);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailed(String s) {
            }

            @Override
            public void onAdShowFailed() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onVideoFinish() {
                super.onVideoFinish();
            }
        });
        bannerAd.load();
    }

    private class FirstLinkSpan extends ClickableSpan {
        @Override
        @SensorsDataInstrumented
        public void onClick(@NonNull View widget) {
            // All three spans build the same route with two string extras, the second being the
            // URL. Only the source of that URL differs between them.
            String url = LinkConfig.FIRST_LINK_URL;
            ARouter.getInstance().build(StringDecoder.decode(""))
                    .withString(StringDecoder.decode(""), StringDecoder.decode(""))
                    .withString(StringDecoder.decode(""), url)
                    .navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            // The decoded colour must be in a form that Color.parseColor accepts, such as
            // "#RRGGBB", or it throws IllegalArgumentException while the text is drawn.
            ds.setColor(Color.parseColor(StringDecoder.decode("")));
        }
    }

    private class SecondLinkSpan extends ClickableSpan {
        @Override
        @SensorsDataInstrumented
        public void onClick(@NonNull View widget) {
            String url = LinkConfig.SECOND_LINK_URL;
            ARouter.getInstance().build(StringDecoder.decode(""))
                    .withString(StringDecoder.decode(""), StringDecoder.decode(""))
                    .withString(StringDecoder.decode(""), url)
                    .navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor(StringDecoder.decode("")));
        }
    }

    private class ThirdLinkSpan extends ClickableSpan {
        @Override
        @SensorsDataInstrumented
        public void onClick(@NonNull View widget) {
            // Unlike the first two links, this URL is built at click time by ApiUrl from a path
            // constant.
            String url = ApiUrl.getUrl(LinkConfig.THIRD_LINK_PATH);

            ARouter.getInstance().build(StringDecoder.decode(""))
                    .withString(StringDecoder.decode(""), StringDecoder.decode(""))
                    .withString(StringDecoder.decode(""), url)
                    .navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor(StringDecoder.decode("")));
        }
    }
}
