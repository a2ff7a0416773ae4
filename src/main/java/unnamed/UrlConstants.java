/*
 * Holds page addresses as interface constants, mostly relative paths under the same frontend
 * service with a function id and an app id in the query. The constants are evaluated once, when
 * the interface is first initialised. The product id and channel built into the later strings are
 * therefore those current at that moment, and they never change afterwards.
 */
package unnamed;

import com.blankj.utilcode.util.Utils;
import com.obraren.tool.bucket.ProductSettings;

import java.util.Locale;

public interface UrlConstants {
    /**
     * 幸运星营销中心
     */
    String luckyStarMarketUrl = "huyi_frontend_service/files/html/lucky_star_market/index.html?scene=CheckScene&prdid=18503";

    //话题
    String topicUrl = "huyi_frontend_service/common?funid=130&appid=1&ifJnStep=1&topicId=";
    /**
     * These entries differ only in the funid query value.
     */
    String funid11Url = "huyi_frontend_service/common?funid=11&appid=1";
    String funid131Url = "huyi_frontend_service/common?funid=131&appid=1";
    String funid10Url = "huyi_frontend_service/common?funid=10&appid=1";
    String funid51Url = "huyi_frontend_service/common?funid=51&appid=1";
    /**
     * Like topicUrl, this ends with an open parameter and needs a value appended before use.
     */
    String funid135TypeUrl = "huyi_frontend_service/common?funid=135&appid=1&type=";
    // 日历问答
    String calendarUrl = "https://game.quiz-portal.example/question-frontend/calendar/index";
    String funid54Url = "huyi_frontend_service/common?funid=54&appid=1";
    String funid95TabUrl = "huyi_frontend_service/common?funid=95&appid=1&type=2&tab=1&back=1";
    String funid6Url = "huyi_frontend_service/common?funid=6&appid=1";
    String funid7Url = "huyi_frontend_service/common?funid=7&appid=1";
    String funid50Url = "huyi_frontend_service/common?funid=50&appid=1";
    String funid134Url = "huyi_frontend_service/common?funid=134&appid=1";
    String funid20Url = "huyi_frontend_service/common?funid=20&appid=1";
    //退出弹窗
    String exitDialogUrl = "huyi_frontend_service/common?funid=44&appid=1&sa_page_enter=%E9%80%80%E5%87%BA%E5%BC%B9%E7%AA%97";
    String funid73Url = "huyi_frontend_service/common?funid=73&appid=1";
    /**
     * This is the same string as funid50Url.
     */
    String funid50SecondUrl = "huyi_frontend_service/common?funid=50&appid=1";
    String funid46TabUrl = "huyi_frontend_service/common?funid=46&appid=1&type=2&tab=1";
    /**
     * The three type variants share the product id read when the interface is initialised.
     */
    String prdFunid30Type1Url = "huyi_frontend_service/common?funid=30&appid=1&prdid=" + ProductSettings.getInstance().getProductId() + "&type=1";
    String prdFunid30Type2Url = "huyi_frontend_service/common?funid=30&appid=1&prdid=" + ProductSettings.getInstance().getProductId() + "&type=2";
    String prdFunid30Type3Url = "huyi_frontend_service/common?funid=30&appid=1&prdid=" + ProductSettings.getInstance().getProductId() + "&type=3";
    /**
     * The agreement and policy addresses below also need the channel of the app returned by
     * Utils.getApp(). That app must therefore be available before anything first touches this
     * interface.
     */
    String funid59Url = "huyi_frontend_service/common?funid=59&appid=1&prdid=" + ProductSettings.getInstance().getProductId();

    // h5落地页链接
    /**
     * 用户协议
     */
    String agreementUrl = String.format(Locale.CHINA,"https://commerce.ad-portal.example/scenead-frontend/qa/agreement?prdid=%s&channel=%s", ProductSettings.getInstance().getProductId(), ChannelHelper.getChannel(Utils.getApp()));
    /**
     * 隐私政策
     */
    String policyUrl = String.format(Locale.CHINA,"https://commerce.ad-portal.example/scenead-frontend/qa/policy?prdid=%s&channel=%s", ProductSettings.getInstance().getProductId(), ChannelHelper.getChannel(Utils.getApp()));

}
