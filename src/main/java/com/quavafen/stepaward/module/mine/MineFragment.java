/*
 * Runs the account page: it binds the layout's views, asks its presenter for user info and
 * withdraw configuration, and renders what the presenter sends back through the MineView
 * callbacks. A refresh is requested on every resume and each time the page becomes visible. Each
 * UserInfo updates the coin balance, its money value, the activity entrances and a scrolling
 * withdraw-failure notice. Each WithdrawConfig rebuilds the withdraw-option tiles and a
 * guided-withdraw panel, whose countdown ticks on a Timer and is redrawn on the UI thread once a
 * second. Withdraw state and withdraw requests go out as EventBus events, and a banner ad and an
 * interstitial are loaded when the page becomes visible. The last UserInfo and WithdrawConfig are
 * kept in fields so that click handlers decide from them without making a new request.
 */
package com.quavafen.stepaward.module.mine;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.base.view.AppDialog;
import com.quavafen.stepaward.business.ab.CommonABTestManager;
import com.quavafen.stepaward.business.event.WithdrawActionEvent;
import com.quavafen.stepaward.business.event.WithdrawStateEvent;
import com.quavafen.stepaward.business.fragment.BaseSimpleFragment;
import com.quavafen.stepaward.business.net.bean.account.JbbWithdrawAbInfo;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.net.bean.account.WithdrawConfig;
import com.quavafen.stepaward.module.dialog.guide.GuideRewardUtils;
import com.quavafen.stepaward.module.dialog.withdraw.WithdrawExceedDialog;
import com.quavafen.stepaward.module.mine.view.ActivityEntranceConfigView;
import com.quavafen.stepaward.module.mine.view.MarqueeTextView;
import com.quavafen.stepaward.module.mine.view.MineView;
import com.xmbranch.app.StepCipher;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.support.functions.jindou_pendant.view.JindouFloatView;
import com.obraren.sceneadsdk.support.views.ticker.TickerView;
import com.obraren.tool.network.ApiUrl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import unnamed.CoinFlyDialog;
import unnamed.MineCacheModel;
import unnamed.MinePresenter;
import unnamed.PageRouter;
import unnamed.StatTracker;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import unnamed.UrlConstants;
import unnamed.WithdrawDialogHelper;

public class MineFragment extends BaseSimpleFragment<MinePresenter> implements MineView {

    /**
     * Set when the base class asks for the layout id and cleared in onDestroy. setUserVisibleHint
     * refreshes and loads ads only while it is true.
     */
    boolean isViewCreated = false;
    /**
     * Last value passed to setUserVisibleHint. Apart from the first load, updateUserInfo animates
     * or writes the balance only while it is true.
     */
    private boolean isVisibleToUser;
    private TickerView tvCoin;
    private TextView tvGoSign;
    private TextView tvTransferMoney;
    /**
     * Most recent user info from updateUserInfo. The complaint row and the withdraw tiles read it
     * at click time and treat null as not loaded yet.
     */
    private UserInfo userInfo;
    private TextView tvNewUserSignTips;
    private RelativeLayout rlNewUserWithdrawTips;
    /**
     * Balance last written to tvCoin. A new balance above it is animated by the difference.
     */
    private int oldCoin = 0;
    /**
     * True until the first updateUserInfo call, which writes the balance even when the page is
     * hidden and seeds oldCoin.
     */
    private boolean isFirstLoadData = true;
    private ImageView ivRedPackage;
    private ImageView ivGoldPigAward;
    /**
     * Banner ad worker, created once by loadAd and reloaded on each later call.
     */
    private AdWorker mAdWorker;
    private RelativeLayout interstitialContainer;
    /**
     * Ad parameters bound to flAdContainer, created lazily the first time loadAd runs.
     */
    private AdWorkerParams params;
    private FrameLayout flAdContainer;
    private LinearLayout llRedPackageBox;
    /**
     * Created lazily in handleMyViewInterstitial. It supplies the interstitial switch, count and
     * interval, and is updated after every check.
     */
    private MineCacheModel mCacheModel;
    /**
     * Last config passed to updateWithdrawConfig, including null. The guide button reads it when
     * clicked.
     */
    private WithdrawConfig mWithdrawConfig;
    private LinearLayout llWithdrawContent;
    private LinearLayout llProgressGuideWithdraw;
    private ActivityEntranceConfigView activityEntranceConfigView;
    private TextView tvEnterInviteCode;
    private RelativeLayout rlGuideWithdraw;
    private TextView tvGuideWithdrawContent;
    private TextView tvGuideWithdrawProgressContent;
    private ProgressBar progressBarGuideWithdraw;
    private LinearLayout llGuideWithdrawBtn;
    private TextView tvGuideWithdrawBtnContent;
    private TextView tvGuideWithdrawBtnCountDown;
    private TextView tvGuideWithdrawTitle;
    private JindouFloatView jindouFloatView;
    private TextView tvGuideWithdrawTitleGroup;
    private TextView tvGuideWithdrawContentGroup;
    /**
     * The only timer driving the guide countdown. It is cancelled and nulled before a new one
     * starts, when time runs out and in onDestroy; refreshCountDown treats null as stopped.
     */
    private Timer mWithdrawTimer;

    private MarqueeTextView tvMarquee;

    /**
     * Compared with JbbWithdrawAbInfo.getGroup(): a group other than GROUP_A gets a toast during
     * the countdown, and GROUP_B shows the group title and content.
     */
    public static final String GROUP_A = StepCipher.encrypt("");
    public static final String GROUP_B = StepCipher.encrypt("");
    private View mStatusBar;
    private LinearLayout llWithdrawComplaint;
    /**
     * Remaining countdown plus BASE_TIME, in milliseconds. Each tick lowers it by 1000.
     */
    private long mCountDownMillis;
    /**
     * Sixteen hours in milliseconds (57,600,000). It is added before the countdown is formatted as
     * a Date and subtracted again to test whether any time is left.
     */
    private static final long BASE_TIME = 16*60*60*1000;
    
    
    /**
     * Lottie finger shown over the guide button only while the guided withdraw can be claimed.
     */
    LottieAnimationView guideFinger;
    /**
     * Binds every view field from the layout, adjusts the status bar, sets the coin font and
     * colours part of the new-user tip. It must run before initListeners, which dereferences
     * tvGoSign and llGuideWithdrawBtn.
     */
    private void initView(View view) {
        guideFinger = view.findViewById(R.id.guide_finger);
        interstitialContainer = view.findViewById(R.id.mm_view);
        llWithdrawContent = view.findViewById(R.id.ll_withdraw_content);
        tvCoin = view.findViewById(R.id.tv_coin);
        rlNewUserWithdrawTips = view.findViewById(R.id.rl_new_user_withdraw_tips);
        tvGoSign = view.findViewById(R.id.tv_go_sign);
        tvTransferMoney = view.findViewById(R.id.tv_transfer_money);
        tvNewUserSignTips = view.findViewById(R.id.tv_new_user_sign_tips);
        ivRedPackage = view.findViewById(R.id.iv_red_package);
        flAdContainer = view.findViewById(R.id.fl_ad_container);
        ivGoldPigAward = view.findViewById(R.id.iv_gold_pig_award);
        llRedPackageBox = view.findViewById(R.id.ll_red_package_box);
        activityEntranceConfigView = view.findViewById(R.id.activity_entrance_config);
        tvEnterInviteCode = view.findViewById(R.id.tv_enter_invite_code);
        rlGuideWithdraw = view.findViewById(R.id.rl_guide_withdraw);
        tvGuideWithdrawContent = view.findViewById(R.id.tv_guide_withdraw_content);
        tvGuideWithdrawProgressContent = view.findViewById(R.id.tv_guide_withdraw_progress_content);
        progressBarGuideWithdraw = view.findViewById(R.id.progress_guide_withdraw);
        llGuideWithdrawBtn = view.findViewById(R.id.ll_guide_withdraw_btn);
        tvGuideWithdrawBtnContent = view.findViewById(R.id.tv_guide_withdraw_btn_content);
        tvGuideWithdrawBtnCountDown = view.findViewById(R.id.tv_guide_withdraw_btn_count_down);
        tvGuideWithdrawTitle = view.findViewById(R.id.tv_guide_withdraw_title);
        jindouFloatView = view.findViewById(R.id.fl_jindou);
        tvGuideWithdrawTitleGroup = view.findViewById(R.id.tv_guide_withdraw_title_group);
        tvGuideWithdrawContentGroup = view.findViewById(R.id.tv_guide_withdraw_content_group);
        llProgressGuideWithdraw = view.findViewById(R.id.ll_progress_guide_withdraw);
        tvMarquee = view.findViewById(R.id.tv_marquee);
        llWithdrawComplaint = view.findViewById(R.id.ll_withdraw_complaint);
        mStatusBar = view.findViewById(R.id.bar_status_bar);
        //设置状态栏
        StatusBarUtils.adjustStatusBar(getContext(), mStatusBar);
        // A failed font lookup is printed and ignored, and the coin keeps its default typeface.
        try {
            Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.din_alternate_bold);
            tvCoin.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //富文本
        SpannableStringBuilder style = new SpannableStringBuilder(StepCipher.encrypt(""));
        // Colours the characters at indices 6 and 7, since the end index 8 is exclusive. setSpan
        // throws if the text has fewer than 8 characters.
        style.setSpan(new ForegroundColorSpan(Color.parseColor(StepCipher.encrypt(""))), 6, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvNewUserSignTips.setText(style);
    }

    @Override
    public void firstInit() {

    }

    @Override
    public void showError() {
        ToastUtils.show(getContext(), StepCipher.encrypt(""));
    }

    @Override
    public void finishRefresh() {

    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    public void showEmpty() {

    }

    /**
     * Marks the view as created as a side effect of being asked for the layout, which lets
     * setUserVisibleHint start refreshing.
     */
    @Override
    protected int getContentViewId() {
        isViewCreated = true;
        return R.layout.fragment_mine;
    }

    @Override
    protected MinePresenter getPresenter() {
        return new MinePresenter(getContext(), this);
    }

    /**
     * Every resume refetches data and restarts the marquee. The banner ad and the interstitial are
     * handled only in setUserVisibleHint.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestData();
        onResumeView();
    }
    @Override
    public void onDestroy() {
        // Cancelling the timer here stops further ticks from posting refreshCountDown once the
        // fragment is gone.
        isViewCreated = false;
        if (mWithdrawTimer != null) {
            mWithdrawTimer.cancel();
            mWithdrawTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before listeners are attached, because the listener setup reads the
        // bound fields directly.
        initView(view);
        initListeners(view);
    }

    /**
     * Attaches the page's click handlers. Each handler reports its click through
     * SensorsDataAutoTrackHelper as its last step, including the early-return path of the guide
     * button.
     */
    private void initListeners(View view) {
        tvGoSign.setOnClickListener((v) -> {
            // The button's current label picks the route: when it equals mine_sign_tips_new, an
            // ARouter path with one string extra opens; otherwise PageRouter handles it.
            if (TextUtils.equals(tvGoSign.getText().toString(), getString(R.string.mine_sign_tips_new))) {
                ARouter.getInstance()
                        .build(StepCipher.encrypt(""))
                        .withString(StepCipher.encrypt(""), StepCipher.encrypt(""))
                        .navigation();
            } else {
                PageRouter.route(getContext(), StepCipher.encrypt(""));
            }
            StatTracker.trackClick(StepCipher.encrypt(""), StepCipher.encrypt(""));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Same routing as tvGoSign, keyed on tvGoSign's label rather than this view's own text.
        view.findViewById(R.id.tv_new_user_sign).setOnClickListener((v) -> {
            if (TextUtils.equals(tvGoSign.getText().toString(), getString(R.string.mine_sign_tips_new))) {
                ARouter.getInstance()
                        .build(StepCipher.encrypt(""))
                        .withString(StepCipher.encrypt(""), StepCipher.encrypt(""))
                        .navigation();
            } else {
                PageRouter.route(getContext(), StepCipher.encrypt(""));
            }
            StatTracker.trackClick(StepCipher.encrypt(""), StepCipher.encrypt(""));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        view.findViewById(R.id.iv_setting).setOnClickListener((v) -> {
            ARouter.getInstance().build(StepCipher.encrypt("")).navigation();
            StatTracker.trackClick(StepCipher.encrypt(""), StepCipher.encrypt(""));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.tv_withdraw_detail).setOnClickListener((v) -> {
            ARouter.getInstance().build(StepCipher.encrypt("")).navigation();
            StatTracker.trackClick(StepCipher.encrypt(""), StepCipher.encrypt(""));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Opens an ARouter page with two string extras, the second being a URL resolved through
        // ApiUrl.
        view.findViewById(R.id.iv_withdraw_problem).setOnClickListener((v) -> {
                    ARouter.getInstance()
                            .build(StepCipher.encrypt(""))
                            .withString(StepCipher.encrypt(""), StepCipher.encrypt(""))
                            .withString(StepCipher.encrypt(""), ApiUrl.getUrl(UrlConstants.prdFunid30Type3Url))
                            .navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        );
        view.findViewById(R.id.ll_withdraw_complaint).setOnClickListener((v) -> {
            // Shows the popup title and content from the last user info. Before any user info
            // arrives, the click is only tracked.
            if (userInfo != null) {
                new AppDialog.Builder(getContext())
                        .setTitle(userInfo.getPopUpTitle())
                        .setContent(userInfo.getPopUpContent())
                        .create()
                        .show();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        llGuideWithdrawBtn.setOnClickListener((v) -> {
            // Progress is tracked on every click, even when no config has arrived yet.
            StatTracker.trackProgress(StepCipher.encrypt(""), GuideRewardUtils.getsProgressCount());
            if (mWithdrawConfig == null || mWithdrawConfig.getJbbWithdrawAb() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            JbbWithdrawAbInfo jbbWithdrawAb = mWithdrawConfig.getJbbWithdrawAb();
            // A nonzero countdown means the withdraw is not yet claimable. For a non-empty group
            // other than GROUP_A a toast comes first, and in every such case a
            // WithdrawActionEvent(0) is posted. With no countdown, the withdraw dialog opens only
            // when withdrawing is allowed.
            if (jbbWithdrawAb.getCountDownSecs() != 0) {
                if (!GROUP_A.equals(jbbWithdrawAb.getGroup()) && !TextUtils.isEmpty(jbbWithdrawAb.getGroup())) {
                    //其他分组点击提示
                    Toast.makeText(getContext(), StepCipher.encrypt(""), Toast.LENGTH_SHORT).show();
                }
                EventBus.getDefault().post(new WithdrawActionEvent(0));
            } else {
                if (jbbWithdrawAb.isCanWithdraw()) {
                    WithdrawDialogHelper.showWithdrawDialog(getContext(), StepCipher.encrypt("") + jbbWithdrawAb.getMoney(), true, StepCipher.encrypt(""));
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void requestData() {
        // The presenter answers later through updateUserInfo and updateWithdrawConfig. Nothing is
        // requested while no presenter exists.
        if (mPresenter != null) {
            mPresenter.loadUserInfo();
            mPresenter.loadWithdrawConfig();
        }
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Visible with the view created means refresh data, reload the banner, resume the marquee
        // and check the interstitial. Any other case, including becoming visible before the view
        // exists, only pauses the marquee.
        if (isVisibleToUser && isViewCreated) {
            requestData();
            loadAd();
            onResumeView();
            //处理我的界面插屏
            handleMyViewInterstitial();
        } else {
            onStopView();
        }
    }

    /**
     * 处理我的界面插屏
     */
    private void handleMyViewInterstitial() {
        if (mCacheModel == null) {
            mCacheModel = new MineCacheModel(getContext());
        }
        //开关开启
        boolean enabled = mCacheModel.isInterstitialEnabled();
        Log.i(StepCipher.encrypt(""), StepCipher.encrypt("")+enabled);
        if (enabled){
            //插屏次数为0 请求广告
            if (mCacheModel.getInterstitialCount() <= 0) {
                Log.i(StepCipher.encrypt(""), StepCipher.encrypt(""));
                // Each request builds a new local worker that renders into interstitialContainer.
                // Its listener shows the ad once it has loaded.
                AdWorkerParams params = new AdWorkerParams();
                params.setBannerContainer(interstitialContainer);
                SceneAdRequest sceneAdRequest = new SceneAdRequest(StepCipher.encrypt(""));
                AdWorker adWorker = new AdWorker(getActivity(), sceneAdRequest, params);
                adWorker.load();
                adWorker.setAdListener(new SimpleAdListener(){
                    @Override
                    public void onAdLoaded() {
                        if (adWorker != null){
                            adWorker.show(getActivity());
                        }
                    }

                });

            }else{
                //判断插屏次数是否为配置间隔的整数倍 ,间隔除0做判空处理
                int count = mCacheModel.getInterstitialCount();
                int interval = mCacheModel.getInterstitialInterval();
                // An interval of 0 returns before the modulo would divide by zero. This path also
                // skips the updateCache call at the end.
                if(interval == 0){
                    return;
                }
                Log.i(StepCipher.encrypt(""), StepCipher.encrypt("")+count+
                        StepCipher.encrypt("")+interval);
                // Example: count 6 with interval 3 gives 6 % 3 == 0, so an ad is requested; count
                // 7 leaves a remainder of 1, so none is.
                if (count % interval == 0 && count > 0) {
                    //请求广告
                    AdWorkerParams params = new AdWorkerParams();
                    params.setBannerContainer(interstitialContainer);
                    SceneAdRequest sceneAdRequest = new SceneAdRequest(StepCipher.encrypt(""));
                    AdWorker adWorker = new AdWorker(getActivity(), sceneAdRequest, params);
                    adWorker.load();
                    adWorker.setAdListener(new SimpleAdListener(){
                        @Override
                        public void onAdLoaded() {
                            if (adWorker != null){
                                adWorker.show(getActivity());
                            }
                        }

                    });
                }
            }
        }
        //缓存 无论开关有没有开都更新
        mCacheModel.updateCache();
    }

    /**
     * Pauses the marquee only while it is visible.
     */
    private void onStopView() {
        if (tvMarquee != null && tvMarquee.getVisibility() == View.VISIBLE) {
            tvMarquee.pauseScroll();
        }
    }

    /**
     * Resumes the marquee only while it is visible, mirroring onStopView.
     */
    private void onResumeView() {
        if (tvMarquee != null && tvMarquee.getVisibility() == View.VISIBLE) {
            tvMarquee.resumeScroll();
        }
    }

    @Override
    public void updateUserInfo(UserInfo userInfo) {
        // Returns until the views are bound, which tvCoin stands for, and ignores a null update.
        if (tvCoin == null || userInfo == null) {
            return;
        }
        // The invite-code entry follows the flag on every update, visible or not.
        tvEnterInviteCode.setVisibility(userInfo.isShowInvitedCodeButton() ? View.VISIBLE : View.GONE);
        // Example: if the balance rises from 100 to 150 while the page is visible, the fly dialog
        // animates "50" toward tvCoin and writes 150 in its completion callback. oldCoin is set at
        // once, so a repeated call with 150 does not animate again.
        if (isVisibleToUser && userInfo.getCoin() > oldCoin) {
            new CoinFlyDialog(getContext(), "" + (userInfo.getCoin() - oldCoin), tvCoin, () -> {
                if (tvCoin != null) {
                    tvCoin.setText("" + userInfo.getCoin());
                }
            }).show();
            oldCoin = userInfo.getCoin();
        } else if (isVisibleToUser) {
            tvCoin.setText("" + userInfo.getCoin());
            oldCoin = userInfo.getCoin();
        }
        //第一次进入页面
        if (isFirstLoadData) {
            // On the first call the balance is written whatever the visibility. On a visible first
            // call with a positive balance, this runs right after the fly dialog opens and writes
            // the text immediately.
            oldCoin = userInfo.getCoin();
            isFirstLoadData = false;
            tvCoin.setText("" + userInfo.getCoin());
        }
        this.userInfo = userInfo;
        // 换算成元显示
        float money = userInfo.getCoin() * 1.0f / 10000;
        tvTransferMoney.setText(StepCipher.encrypt("") + String.format(StepCipher.encrypt(""), money) + StepCipher.encrypt(""));
        // The entrance box shows whenever the list is non-null, even if it is empty.
        if (userInfo.getMyViewConfigList() != null) {
            llRedPackageBox.setVisibility(View.VISIBLE);
            activityEntranceConfigView.setData(userInfo.getMyViewConfigList());
        } else {
            llRedPackageBox.setVisibility(View.GONE);
        }
        // The complaint row is hidden first and shown again only when there is a failure message
        // to scroll.
        llWithdrawComplaint.setVisibility(View.GONE);
        String withdrawFailureContent = userInfo.getWithdrawFailureContent();
        if (TextUtils.isEmpty(withdrawFailureContent)) {
            tvMarquee.pauseScroll();
        } else {
            llWithdrawComplaint.setVisibility(View.VISIBLE);
            tvMarquee.setText(withdrawFailureContent);
            tvMarquee.resumeScroll();
        }
    }

    @Override
    public void updateWithdrawConfig(WithdrawConfig withdrawConfig) {
        // Applied on the UI thread. The config is stored before the null check, so a null config
        // also clears the cached one that the guide button reads.
        runInUIThread(() -> {
            //缓存下配置
            mWithdrawConfig = withdrawConfig;

            if (withdrawConfig == null || llWithdrawContent == null) {
                return;
            }
            //初始化进度引导提现数据
            initJbbWithdrawAb(withdrawConfig);
            // The guide panel is set up first, then the tiles are rebuilt.
            initWithdrawLayout(withdrawConfig);
        });
    }

    /**
     * Replaces all previous tiles with one tile per withdraw option. A missing or empty list
     * returns early and leaves the old tiles in place.
     */
    private void initWithdrawLayout(WithdrawConfig withdrawConfig) {
        final List<WithdrawConfig.WithdrawListBean> withdrawList = withdrawConfig.getWithdrawList();
        if (withdrawList == null || withdrawList.size() == 0) {
            return;
        }
        if (llWithdrawContent == null || rlNewUserWithdrawTips == null) {
            return;
        }
        llWithdrawContent.removeAllViews();
        for (int i = 0; i < withdrawList.size(); i++) {
            final WithdrawConfig.WithdrawListBean bean = withdrawList.get(i);
            final int index = i;
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_withdraw_money, llWithdrawContent, false);
            if (i == 0) {
                // Only the first tile loses its margins, so the row starts flush with its
                // container.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
            }
            // Tiles with isShow() get the subscript badge and are held back below for users with
            // fewer than 2 sign-ins.
            view.findViewById(R.id.iv_subscript).setVisibility(bean.isShow() ? View.VISIBLE : View.INVISIBLE);
            view.setOnClickListener((v) -> {
                // On a badged tile with fewer than 2 sign-ins, the new-user tip appears only when
                // the tile was not already selected. Any other tap hides the tip.
                if (bean.isShow() && userInfo != null && userInfo.getSignCount() < 2) {
                    if (!v.isSelected()) {
                        rlNewUserWithdrawTips.setVisibility(View.VISIBLE);
                    }
                } else {
                    rlNewUserWithdrawTips.setVisibility(View.GONE);
                }
                // Single selection: every tile is cleared before the tapped one is selected.
                for (int j = 0; j < llWithdrawContent.getChildCount(); j++) {
                    llWithdrawContent.getChildAt(j).setSelected(false);
                }
                v.setSelected(true);
                if (userInfo != null) {
                    // A withdraw is attempted only for an unbadged tile or for a user with at
                    // least 2 sign-ins. If the current coins cover the tile's coin price the
                    // dialog opens; otherwise balanceNotEnough is shown.
                    if (!bean.isShow() || userInfo.getSignCount() >= 2) {
                        if (userInfo.getCoin() >= withdrawList.get(index).getCoin()) {
                            WithdrawDialogHelper.showWithdrawDialog(getContext(), StepCipher.encrypt("") + bean.getMoney(), true, StepCipher.encrypt(""));
                        } else {
                            balanceNotEnough(StepCipher.encrypt(""), StepCipher.encrypt(""));
                        }
                    }
                } else {
                    // Without user info no balance check is possible, so only a toast is shown.
                    ToastUtils.show(getContext(), StepCipher.encrypt(""));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            ((TextView) view.findViewById(R.id.tv_withdraw_money)).setText("" + bean.getMoney());
            ((TextView) view.findViewById(R.id.tv_paid_coin)).setText(bean.getCoin() + StepCipher.encrypt(""));
            llWithdrawContent.addView(view);
        }
    }

    @Override
    public void withdrawExceedLimit(final float money, int withdrawCount, int totalCount) {
        String labelText;
        String labelText2;
        // Example: totalCount 3 with withdrawCount 1 leaves 2. The label containing money is used
        // only when at least one withdraw has already been made.
        int remainCount = totalCount - withdrawCount;
        if (withdrawCount > 0) {
            labelText = StepCipher.encrypt("")+money + StepCipher.encrypt("");
            labelText2 = StepCipher.encrypt("");
        } else {
            labelText = StepCipher.encrypt("");
            labelText2 = StepCipher.encrypt("");
        }
        new WithdrawExceedDialog(getContext(),
                labelText,
                labelText2,
                remainCount,
                totalCount,
                StepCipher.encrypt(""),
                null
                ).show();
    }

    @Override
    public void withdrawFail(String title, String content) {
        // Shows the presenter's failure title and content as a plain dialog.
        new AppDialog.Builder(getContext())
                .setTitle(title)
                .setContent(content)
                .create()
                .show();
    }

    @Override
    public void commonNetworkFail(String errtips) {
        ToastUtils.show(getContext(), errtips);
    }

    @Override
    public void balanceNotEnough(String title, String content) {
        new AppDialog.Builder(getContext())
                .setTitle(title)
                .setContent(content)
                .setPositiveButton(StepCipher.encrypt(""), (dialog) -> {
                    dialog.dismiss();
                    EventBus.getDefault().post(new WithdrawActionEvent(0));
                    StatTracker.trackClick(StepCipher.encrypt(""), StepCipher.encrypt(""));
                }).create().show();
    }



    /**
     * 初始化进度引导提现数据
     */
    private void initJbbWithdrawAb(WithdrawConfig config) {

        // Stops the finger animation first, so it plays again only on the claimable branch below.
        stopAnim();

        if (rlGuideWithdraw == null) {
            return;
        }
        // With no guide info the panel hides and state 2 is posted, the same state used when the
        // guide withdraw cannot be claimed.
        if (config == null || config.getJbbWithdrawAb() == null) {
            rlGuideWithdraw.setVisibility(View.GONE);
            EventBus.getDefault().post(new WithdrawStateEvent(2));
            return;
        }
        rlGuideWithdraw.setVisibility(View.VISIBLE);
        // The panel is already visible here, and it returns before any text is set if one of these
        // views is unbound.
        if (tvGuideWithdrawBtnCountDown == null || tvGuideWithdrawTitle == null || tvGuideWithdrawContent == null || tvGuideWithdrawProgressContent == null || llProgressGuideWithdraw == null || tvGuideWithdrawTitleGroup == null || tvGuideWithdrawContentGroup == null) {
            return;
        }
        // Every optional part starts hidden, and the branches below show only what applies.
        tvGuideWithdrawBtnCountDown.setVisibility(View.GONE);
        tvGuideWithdrawTitle.setVisibility(View.GONE);
        tvGuideWithdrawContent.setVisibility(View.GONE);
        tvGuideWithdrawProgressContent.setVisibility(View.GONE);
        llProgressGuideWithdraw.setVisibility(View.GONE);
        tvGuideWithdrawTitleGroup.setVisibility(View.GONE);
        tvGuideWithdrawContentGroup.setVisibility(View.GONE);
        JbbWithdrawAbInfo jbbWithdrawAbInfo = config.getJbbWithdrawAb();
        // A non-positive amount becomes 0 for the formatted fallback text.
        float money = jbbWithdrawAbInfo.getMoney() > 0 ? jbbWithdrawAbInfo.getMoney() : 0;
        String group = jbbWithdrawAbInfo.getGroup();
        if (GROUP_B.equals(group)) {
            //B分组 展示提现文案
            tvGuideWithdrawTitleGroup.setVisibility(View.VISIBLE);
            tvGuideWithdrawContentGroup.setVisibility(View.VISIBLE);
            // Server-provided content wins, and the formatted money text is used only when it is
            // empty.
            tvGuideWithdrawContentGroup.setText(TextUtils.isEmpty(jbbWithdrawAbInfo.getContent()) ? String.format(StepCipher.encrypt(""), money) : jbbWithdrawAbInfo.getContent());
        }
        tvGuideWithdrawBtnContent.setText(jbbWithdrawAbInfo.getButtonText());
        long countDownSecs = jbbWithdrawAbInfo.getCountDownSecs();
        // Three outcomes: no countdown and not claimable gives full progress, a half-transparent
        // button and state 2; no countdown and claimable gives the finger animation and state 1
        // with the config; a running countdown gives state 1 with the config and starts the timer.
        if (countDownSecs == 0) {
            tvGuideWithdrawBtnCountDown.setVisibility(View.GONE);
            if (!jbbWithdrawAbInfo.isCanWithdraw()) {
                progressBarGuideWithdraw.setProgress(100);
                llGuideWithdrawBtn.setAlpha(0.5f);
                tvGuideWithdrawBtnCountDown.setVisibility(View.GONE);
                EventBus.getDefault().post(new WithdrawStateEvent(2));
            } else {
                playAnim();
                EventBus.getDefault().post(new WithdrawStateEvent(1, config));
            }
        } else {
            StatTracker.trackProgress(StepCipher.encrypt(""), GuideRewardUtils.getsProgressCount());
            EventBus.getDefault().post(new WithdrawStateEvent(1, config));
            tvGuideWithdrawBtnCountDown.setVisibility(View.VISIBLE);
            startWithdrawCountDown(countDownSecs);
        }
    }

    private void startWithdrawCountDown(long countDownSecs) {
        // A running timer is cancelled first, so only one countdown ticks at a time.
        if (mWithdrawTimer != null) {
            mWithdrawTimer.cancel();
            mWithdrawTimer = null;
        }
        /**
         * 以 00:00 为基准时间
         */
        mCountDownMillis = countDownSecs * 1000 + BASE_TIME ;
        // One formatter and one Date are shared by every tick of this timer, and refreshCountDown
        // resets the Date's time on each tick.
        SimpleDateFormat sdf = new SimpleDateFormat(StepCipher.encrypt(""));
        Date date = new Date(mCountDownMillis);
        mWithdrawTimer = new Timer();
        // The first tick runs immediately, then one runs every second on the timer's thread. Each
        // tick is handed to the UI thread.
        mWithdrawTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runInUIThread(() -> refreshCountDown(date, sdf));
            }
        }, 0, 1000);
    }

    /**
     * Example with countdownSecs 90: mCountDownMillis starts at 90,000 + 57,600,000 = 57,690,000.
     * Ticks show the time left from 90 s down to 1 s, and the 91st tick finds zero and finishes.
     * The null check drops ticks already queued on the UI thread after the timer was cancelled.
     */
    private void refreshCountDown(Date date, SimpleDateFormat sdf) {
        if (mWithdrawTimer == null) {
            return;
        }
        date.setTime(mCountDownMillis);
        String newTime = sdf.format(date);
        // At zero, fresh data is requested, the timer stops, and for one A/B group the page
        // navigates to an ARouter path.
        if (mCountDownMillis - BASE_TIME <= 0) {
            requestData();
            if (mWithdrawTimer != null) {
                mWithdrawTimer.cancel();
                mWithdrawTimer = null;
            }
            // 倒计时结束，根据AB实验跳转页面
            String ab = CommonABTestManager.getTestGroup(75);
            // The group is compared ignoring case, and navigation happens only on a match.
            if (ab.equalsIgnoreCase(StepCipher.encrypt(""))) {
                ARouter.getInstance()
                        .build(StepCipher.encrypt(""))
                        .navigation();
            }
            return;
        }
        // The text view may already be unbound, so only its update is skipped; the countdown still
        // advances.
        if (tvGuideWithdrawBtnCountDown != null) {
            tvGuideWithdrawBtnCountDown.setText(newTime);
        }
        // The decrement comes after the text update, so the first tick shows the full remaining
        // time.
        mCountDownMillis -= 1000;
    }

    @Override
    public void showFloatJinDouView() {
        // Starts the float view's listener only once the view is bound.
        if (jindouFloatView != null) {
            jindouFloatView.startListener(new SceneAdPath());
        }
    }

    /**
     * The params and the worker are built once and reused, and each call loads again. When an ad
     * loads, the container's old children are removed from last to first, so the indices stay
     * valid, and then the new ad is shown.
     */
    private void loadAd() {
        if (params == null) {
            params = new AdWorkerParams();
            params.setBannerContainer(flAdContainer);
        }
        if (mAdWorker == null) {
            SceneAdRequest sceneAdRequest = new SceneAdRequest(StepCipher.encrypt(""));
            mAdWorker = new AdWorker(getActivity(), sceneAdRequest, params, new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    if (flAdContainer != null && flAdContainer.getChildCount() > 0) {
                        for (int i = flAdContainer.getChildCount() - 1; i >= 0; i--) {
                            View childAt = flAdContainer.getChildAt(i);
                            flAdContainer.removeView(childAt);
                        }
                    }
                    mAdWorker.show(getActivity());
                }

                @Override
                public void onAdFailed(String errMsg) {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdShowFailed() {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onVideoFinish() {
                    super.onVideoFinish();
                }
            });

        }
        mAdWorker.load();
    }

    /**
     * Shows the finger, then posts the animation load and start to the view's queue, so they run
     * after the visibility change.
     */
    private void playAnim() {
        if (guideFinger != null) {
            guideFinger.setVisibility(View.VISIBLE);
            guideFinger.post(() -> {
                guideFinger.setAnimation(StepCipher.encrypt(""));
                guideFinger.playAnimation();
            });
        }
    }

    /**
     * Cancels any running finger animation and hides the view. It is a no-op when the view is
     * unbound.
     */
    private void stopAnim() {
        if (guideFinger != null) {
            guideFinger.cancelAnimation();
            guideFinger.setVisibility(View.GONE);
        }
    }
}
