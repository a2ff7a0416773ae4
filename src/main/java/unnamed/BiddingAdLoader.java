/*
 * Base loader for one ad source that can take part in a server-side bid before loading. When
 * property is PROPERTY_BIDDING and the configured bidding type is 1, loadAfterInit requests a bid
 * with the app id, position id and the SDK buyer id. The first bid of the first seat supplies the
 * token, eCPM and notice URLs, then notifyBidComplete hands control to the subclass. In any other
 * case the bid state is cleared and notifyBidComplete runs at once. Group price comparisons then
 * call biddingECPMWin or biddingECPMLoss, and the notice URLs are sent with prices filled into
 * their placeholder tokens.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.AdRenderWrapper;
import com.obraren.sceneadsdk.adcore.ad.data.result.AdViewRenderWrapper;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdSourceTypeUtils;
import com.obraren.sceneadsdk.adcore.ad.loader.config.BiddingConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.AdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.AdViewRender;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.UrlRequest;
import com.obraren.sceneadsdk.base.utils.device.SourceTypeUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.gdtcore.GDTSource;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.json.JSONObject;

import com.xmbranch.app.StepCipher;

/*
 * 优量汇竞价相关
 */
public abstract class BiddingAdLoader extends AdLoader {

    /**
     * Tokens searched for in the notice URLs; reportWin replaces them with price, bidder name and
     * reason code, and reportLoss replaces only the price.
     */
    private static final String ECPM_PLACEHOLDER = StepCipher.encrypt("");

    private static final String SOURCE_PLACEHOLDER = StepCipher.encrypt("");

    private static final String TYPE_PLACEHOLDER = StepCipher.encrypt("");

	/**
	 * 为 1 时使用竞价模式
	 */
	protected final int biddingType = BiddingConfig.getInstance().getBiddingType();

    /**
     * Resolved from the context, falling back to the top activity; while null, isSupportCache
     * reports false.
     */
    protected Activity activity;

	/**
	 * Token from the latest bid response; null whenever no bid is in use.
	 */
	protected String bidToken;
	/**竞价返回的 eCPM，仅 biddingType 为 1 时有值*/
	protected Double ecpmPrice;
	/**竞价获胜时的 eCPM（分）*/
	protected int winEcpm;
	/**
	 * Set once a group comparison reports this loader as the winner.
	 */
	protected boolean biddingWon;
	/**
	 * Each notice URL is overwritten by its filled-in form when it is sent.
	 */
	protected String winUrl;
	protected String lossUrl;

	/**
	 * Last loader compared against, kept so that a bid arriving after the comparison is still
	 * checked against it in applyBidResult.
	 */
	private AdLoader higherLoader;

    /**
     * Values for the inherited property field; only PROPERTY_BIDDING is tested in this class.
     */
    public interface PropertyType {

        int PROPERTY_NONE = -1;
        int TYPE_ONE = 1;
        int TYPE_TWO = 2;
        int PROPERTY_BIDDING = 5;
        int TYPE_THREE = 3;
        int TYPE_FOUR = 4;

    }

	public BiddingAdLoader(Context context, AdSource adSource,
						   PositionConfigBean.PositionConfigItem positionConfigItemBean,
						   IAdListener listener, AdWorkerParams adWorkerParams, String adId) {
		super(context, adSource, positionConfigItemBean, listener, adWorkerParams, adId);
        activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceTypeUtils.getAdSourceType(this);
    }

    /**
	 * 拥有缓存广告资源的资格取决于是否已经拿到 Activity.
	 */
	@Override
	public boolean isSupportCache() {
		return activity != null;
	}

	public String getAppId2() {
		// The cast means any source other than GDTSource throws ClassCastException.
		return ((GDTSource) getSource()).getAppId();
	}

	@Override
    protected void loadAfterInit() {
        // A bid is requested only when both checks pass; otherwise leftover bid state from an
        // earlier load is cleared and completion is signalled immediately.
        if (property != PropertyType.PROPERTY_BIDDING) {
            resetBidState();
            return;
        }
        if (biddingType != 1) {
            resetBidState();
            return;
        }
        String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId();
		BidRequester.getInstance().requestBid(getAppId2(), positionId, buyerId, new NetCallback<BidResponse>() {
			@Override
			public void onSuccess(final BidResponse bidResp) {
                // Results move to the main thread and are dropped once the load has timed out, so
                // a late response changes nothing.
                MainThreadHelper.post(() -> {
                    if (isTimeOut) {
                        return;
                    }
					String bidToken = bidResp.token;
					List<BidResponse.SeatBid> seatBidList = bidResp.seatBids;
					// Only the first seat and its first bid are used; an empty list or a missing
					// price is routed through onFail.
					if (seatBidList == null || seatBidList.isEmpty()) {
                        onFail(StepCipher.encrypt(""));
						return;
					}
					List<BidResponse.SeatBid.Bid> bidList = seatBidList.get(0).bids;
					if (bidList == null || bidList.isEmpty()) {
                        onFail(StepCipher.encrypt(""));
						return;
					}
					BidResponse.SeatBid.Bid bid = bidList.get(0);
					String priStr = bid.price;
					if (priStr == null) {
                        onFail(StepCipher.encrypt(""));
						return;
					}
					Double ecpmPrice = null;
					try {
						// The price is divided by 100, e.g. "1250" becomes 12.5; an unparseable
						// price leaves ecpmPrice null, so compareGroupAdLoaderEcpm and updateEcpm
						// skip it later.
						ecpmPrice = Double.parseDouble(priStr) / 100;
					} catch (Exception e) {
					}
					String winUrl = bid.winUrl;
					String lossUrl = bid.lossUrl;
					applyBidResult(bidToken, ecpmPrice, winUrl, lossUrl);
				});
            }

            @Override
            public void onFail(String error) {
                MainThreadHelper.post(() -> {
                    if (isTimeOut) {
                        return;
                    }
                    // A failed bid starts the next loader, records the failure, and reports reason
                    // 4 with no price; reportWin sends nothing if no loss URL is stored.
                    loadNext();
                    loadFailStat(StepCipher.encrypt("") + error);
                    reportWin("", 0, 4);
                });
            }
        });
	}

    /**
     * Stores the bid, then repeats any comparison that happened before the bid arrived; if
     * biddingS2SFailed is set, e.g. by that comparison, notifyBidComplete is skipped because
     * loadNext has already run.
     */
    private void applyBidResult(String bidToken, Double ecpmPrice01cent, String winUrl, String lossUrl) {
        this.bidToken = bidToken;
		this.ecpmPrice = ecpmPrice01cent;
		this.winUrl = winUrl;
		this.lossUrl = lossUrl;
        setCurADSourceEcpmPrice(ecpmPrice01cent);
        if (higherLoader != null) {
            compareGroupAdLoaderEcpm(higherLoader);
        }
        if (!biddingS2SFailed) {
            notifyBidComplete();
        }
    }

    /**
     * Subclass hook called once bid state is settled, after a bid or straight away when not
     * bidding.
     */
    protected abstract void notifyBidComplete();

	private void resetBidState() {
        bidToken = null;
        ecpmPrice = null;
        notifyBidComplete();
	}

	/**
	 * 设置当前广告源的 eCPM 价格
     * @param finalEcpmCent eCPM（分），-1 表示无
     * @param bidPriceDollar 非竞价模式下的价格
     */
	protected void updateEcpm(int finalEcpmCent, String bidPriceDollar) {
        // In bidding mode with type 1 the parsed bid is used; other bidding types divide
        // finalEcpmCent by 100 (1250 gives 12.5, and -1 is skipped); non-bidding slots parse
        // bidPriceDollar and ignore parse failures.
        if (property == PropertyType.PROPERTY_BIDDING) {
            if (biddingType == 1) {
                if (ecpmPrice != null) {
                    setCurADSourceEcpmPrice(ecpmPrice);
                }
            } else if (finalEcpmCent != - 1) {
                setCurADSourceEcpmPrice(finalEcpmCent / 100.0);
            }
        } else {
            try {setCurADSourceEcpmPrice(Double.valueOf(bidPriceDollar));} catch (Exception ignored) {}
        }
	}

    /**
     * Called with the winning bidder's name and its price in cents when another loader beats this
     * one.
     */
    protected abstract void onBidLost(String winnerSource, int winPriceCent);

	@Override
	protected void biddingECPMWin(AdLoader adLoader) {
        super.biddingECPMWin(adLoader);
        if (property == PropertyType.PROPERTY_BIDDING) {
            biddingWon = true;
            // A null opponent prices the win at zero, so winEcpm is just the primary rate times
            // 100.
            if (adLoader == null) {
                winEcpm = toCentsWithPrimaryRate(0);
            } else {
                winEcpm = toCentsWithPrimaryRate(adLoader.getEcpmByProperty());
            }
            LogUtils.logd(AD_LOG_TAG, StepCipher.encrypt("") + getSource().getSourceType() + StepCipher.encrypt("") + winEcpm);
        }
	}

	/**
	 * Adds the configured rate, scales to cents and truncates toward zero: price 12.345 with rate
	 * 0.01 gives 1235.5, which becomes 1235.
	 */
	private int toCentsWithPrimaryRate(double ecpmPrice) {
        BigDecimal bidEcpmRate = BiddingConfig.getInstance().getBidEcpmRate();
        return BigDecimal.valueOf(ecpmPrice)
                .add(bidEcpmRate)
                .multiply(BigDecimal.valueOf(100))
                .setScale(0, RoundingMode.DOWN)
                .intValue();
    }

    /**
     * Same conversion with the overturn rate; biddingECPMLoss uses it for the winner's price.
     */
    private int toCentsWithSecondaryRate(double ecpmPrice) {
        BigDecimal overturnBidRate = BiddingConfig.getInstance().getOverturnBidRate();
        return BigDecimal.valueOf(ecpmPrice)
                .add(overturnBidRate)
                .multiply(BigDecimal.valueOf(100))
                .setScale(0, RoundingMode.DOWN)
                .intValue();
    }

	/**
	 * Sends the stored loss URL with the price (empty when 0), the winning bidder and the reason
	 * code filled in: 1 when beaten by another loader, 4 when the bid request failed. Only bidding
	 * slots of type 1 that have a URL send anything.
	 */
	protected void reportWin(String winAppId, int winEcpmCent, int winReason) {
        if (lossUrl == null || property != PropertyType.PROPERTY_BIDDING) {
            return;
        }
        if (biddingType != 1) {
            return;
        }
        String url = lossUrl
                .replace(ECPM_PLACEHOLDER, winEcpmCent == 0 ? "" : String.valueOf(winEcpmCent))
                .replace(SOURCE_PLACEHOLDER, winAppId)
                .replace(TYPE_PLACEHOLDER, String.valueOf(winReason));
        // The filled URL replaces the stored one.
        lossUrl = url;
        LogUtils.logd(StepCipher.encrypt("") + sceneAdId, StepCipher.encrypt("") + url);
        ((UrlRequest) UrlRequest.builder(SceneAdSdk.getApplication())
                .url(url)
                .success(this::logWinResponse)
                .fail(this::logWinError)
				.buildRequest()).send();
	}

    private void logWinResponse(String s) {
        LogUtils.logd(StepCipher.encrypt("") + sceneAdId, StepCipher.encrypt(""));
    }

    private void logWinError(VolleyError error) {
        LogUtils.logd(StepCipher.encrypt("") + sceneAdId, StepCipher.encrypt(""));
    }

	/**
	 * Fills only the price token of the win URL and sends it, under the same conditions as
	 * reportWin.
	 */
	protected void reportLoss(int winEcpmCent) {
        if (winUrl == null || property != PropertyType.PROPERTY_BIDDING) {
            return;
        }
        if (biddingType != 1) {
            return;
        }
        String url = winUrl
                .replace(ECPM_PLACEHOLDER, winEcpmCent == 0 ? "" : String.valueOf(winEcpmCent));
        winUrl = url;
        LogUtils.logd(StepCipher.encrypt("") + sceneAdId, StepCipher.encrypt("") + url);
        ((UrlRequest) UrlRequest.builder(SceneAdSdk.getApplication())
                .url(url)
                .success(this::logLossResponse)
                .fail(this::logLossError)
				.buildRequest()).send();
	}

    private void logLossResponse(String s) {
        LogUtils.logd(StepCipher.encrypt("") + sceneAdId, StepCipher.encrypt(""));
    }

    private void logLossError(VolleyError error) {
        LogUtils.logd(StepCipher.encrypt("") + sceneAdId, StepCipher.encrypt(""));
    }

    @Override
    protected AdRender wrapperRender(final AdRender adRender) {
        return new AdRenderWrapper(adRender);
    }

    @Override
    protected AdViewRender wrapperRender(final AdViewRender adViewRender) {
        return new AdViewRenderWrapper(adViewRender);
    }

    @Override
    public void compareGroupAdLoaderEcpm(AdLoader adLoader) {
        // Comparing with itself is ignored. In bid mode the other loader is remembered; if this
        // bid exists and the other price is equal or higher (a tie at 10.0 counts), this loader
        // concedes.
        if (this == adLoader) {
            return;
        }
        if (property == PropertyType.PROPERTY_BIDDING && biddingType == 1) {
            this.higherLoader = adLoader;
            if (this.ecpmPrice != null && adLoader.getEcpmByProperty() >= this.ecpmPrice) {
                LogUtils.logd(AD_LOG_TAG, StepCipher.encrypt("") + getSource().getSourceType()
                        + StepCipher.encrypt("") + positionId
                        + StepCipher.encrypt("") + adLoader.getEcpmByProperty()
                        + StepCipher.encrypt("") + adLoader.getSource().getSourceType()
                        + StepCipher.encrypt("") + adLoader.getPositionId()
                        + StepCipher.encrypt(""));
                biddingECPMLoss(adLoader);
                loadNext();
                loadFailStat(StepCipher.encrypt(""));
                // Marks the bid as beaten so that a bid response still pending does not trigger
                // notifyBidComplete.
                biddingS2SFailed = true;
            }
        }
    }

    @Override
    protected void biddingECPMLoss(AdLoader adLoader) {
        super.biddingECPMLoss(adLoader);
        if (property == PropertyType.PROPERTY_BIDDING) {
            // The winner's price goes to the subclass hook and into the loss URL with reason 1.
            int eCentWinPrice = toCentsWithSecondaryRate(adLoader.getEcpmByProperty());
            LogUtils.logd(AD_LOG_TAG, StepCipher.encrypt("") + getSource().getSourceType() + StepCipher.encrypt("") + eCentWinPrice);
            onBidLost(SourceTypeUtils.toBidderName(adLoader.getSource().getSourceType()), eCentWinPrice);
            reportWin(SourceTypeUtils.toBidderName(adLoader.getSource().getSourceType()), eCentWinPrice, 1);
        }
    }

    @Override
    protected void setAdvertisersEvent() {
        // Copies selected advertiser fields, including two parsed from a nested JSON string, into
        // the statistics bean. Because the copy runs in finally, fields gathered before a nested
        // parse error are still applied; absent advertiser info leaves the bean untouched.
        JSONObject advertisersObject = null;
        try {
            JSONObject tempObject = (JSONObject) getAdvertisersInformation();
            advertisersObject = null;
            if(tempObject != null) {
                advertisersObject = new JSONObject();
                advertisersObject.put(StepCipher.encrypt(""), tempObject.optString(StepCipher.encrypt(""), null));
                advertisersObject.put(StepCipher.encrypt(""), tempObject.optString(StepCipher.encrypt(""), null));
                advertisersObject.put(StepCipher.encrypt(""), tempObject.optString(StepCipher.encrypt(""), null));
                // 部分字段位于嵌套的 JSON 字符串中
                JSONObject metaObject = new JSONObject(tempObject.optString(StepCipher.encrypt(""), StepCipher.encrypt("")));
                advertisersObject.put(StepCipher.encrypt(""), metaObject.optString(StepCipher.encrypt(""), null));
                advertisersObject.put(StepCipher.encrypt(""), metaObject.optString(StepCipher.encrypt(""), null));
            }
            if (advertisersObject == null) {
                return;
            }
        }catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(null, StepCipher.encrypt(""));
        }finally {

            if (advertisersObject != null) {
                mStatisticsAdBean.setAdAppName(advertisersObject.optString(StepCipher.encrypt(""), null));
                mStatisticsAdBean.setAdAppDeveloperName(advertisersObject.optString(StepCipher.encrypt(""), null));
                mStatisticsAdBean.setAdAppPackageName(advertisersObject.optString(StepCipher.encrypt(""), null));
                mStatisticsAdBean.setAdDesc(advertisersObject.optString(StepCipher.encrypt(""), null));
                mStatisticsAdBean.setAdTitle(advertisersObject.optString(StepCipher.encrypt(""), null));
            }
        }
    }

    /**
     * The constructor with user data is used only when userData is non-empty; both forms get
     * server-side verification with the reward callback user id and extra data.
     */
    protected RewardVideoAD createRewardVideoAd(Context context, String posId, RewardVideoADListener adListener, String userData) {
        RewardVideoAD rewardVideoAD;
        if (TextUtils.isEmpty(userData)) {
            rewardVideoAD = new RewardVideoAD(context, posId, adListener);
        } else {
            rewardVideoAD = new RewardVideoAD(context, posId, adListener, true, userData);
        }
        rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                .setUserId(makeRewardCallbackUserid())
                .setCustomData(makeRewardCallbackExtraData())
                .build());

        return rewardVideoAD;
    }

    /**
     * Express variant with the same server-side verification options and no user-data form.
     */
    protected ExpressRewardVideoAD createExpressRewardVideoAd(Context context, String posId, ExpressRewardVideoAdListener adListener) {
        ExpressRewardVideoAD expressRewardVideoAD = new ExpressRewardVideoAD(context, posId, adListener);

        expressRewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                .setUserId(makeRewardCallbackUserid())
                .setCustomData(makeRewardCallbackExtraData())
                .build());

        return expressRewardVideoAD;
    }

}
