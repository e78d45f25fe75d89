/*
 * Chooses and applies the banner keyword and ad-segment setup for the current session from the
 * banner A/B test strings held by ExtraBannerAbTestParser. The two 6501 checks are tried first;
 * only when both fail is the normal-banner group string matched against known group names. The
 * bidding-banner step then runs whichever branch was taken. Failures in either helper are reported
 * as an "s_app_listener_catch" tracking event, tagged with AppActivity.abtest and code "4110",
 * rather than rethrown.
 */
package org.cocos2dx.javascript.business2;

import com.zaldetec.juggle.ad.almax.extra.ExtraBusinessBannerHelperBy6401;
import com.zaldetec.juggle.ad.api.FiAdManager;
import com.zaldetec.juggle.common.utils.ExtraBannerAbTestParser;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

public class BannerConfigModel {
    public static final String TAG = "BannerConfigModel";

    /***
     * 获取普通横幅和竞价横幅的配置
     */
    public static void getBannerConfigFromServerByExtraAbTest(JSONObject bannerResponseJson) {
        try {
            // The 6501 checks take precedence, so when either passes, the normal-banner group
            // string and the response JSON are not consulted for normal banners at all.
            if (ExtraBusinessBannerHelperBy6401.is6501NormalBannerAbExtraByWin() ||
                    ExtraBusinessBannerHelperBy6401.is6501NormalBannerAbExtra()) {
                BusinessHelper2.setBannerLastSessionAvgEcpmKeywordsWithFirstBy6326TimeSlot();
            } else {
                getNormalBannerConfigFromServerByExtraAbTest(ExtraBannerAbTestParser.sNormalBannerExtraAbTest, bannerResponseJson);
            }
            // Placed after the if/else so the bidding step runs on both branches.
            getBiddingBannerConfigFromServerByExtraAbTest(ExtraBannerAbTestParser.sBiddingBannerExtraAbTest,
                    bannerResponseJson);
        } catch (Exception e) {
        }

    }

    /***
     * 获取竞价横幅的配置
     * @param biddingBannerExtraAbTest 竞价横幅的拓展abTest
     * @param bannerResponseJson bannerConfig的jsonObject
     */
    private static void getBiddingBannerConfigFromServerByExtraAbTest(String biddingBannerExtraAbTest, JSONObject bannerResponseJson) {
        try {
            // A null or empty group string skips all handling.
            if (StringUtils.isNotEmpty(biddingBannerExtraAbTest)) {
                if ("bx6401_bidding_banner_eu".equals(biddingBannerExtraAbTest)) {
                    // 该实验组当前不做处理
                }
            }
        } catch (Exception e) {
            // The stage text carries the current abtest value so failures can be grouped per test
            // in the report.
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage","getBiddingBannerConfigFromServer_fail_" + AppActivity.abtest);
            jsonBuilder.put("s_catch_msg",e.toString());
            jsonBuilder.put("s_catch_code","4110");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        }
    }

    /***
     * 获取普通横幅的配置
     * @param normalBannerExtraAbTest 普通横幅的abTest
     * @param bannerResponseJson bannerConfig JsonObject
     */
    private static void getNormalBannerConfigFromServerByExtraAbTest(String normalBannerExtraAbTest, JSONObject bannerResponseJson) {
        try {
            // A null or empty group string skips the switch, which would otherwise throw on null.
            if (StringUtils.isNotEmpty(normalBannerExtraAbTest)) {
                // The string switch matches by equals; any unlisted group falls to default and
                // changes nothing.
                switch (normalBannerExtraAbTest) {
                    case "bx6401_normal_banner_us":
                        // Unlike the other groups, the us group sets its keyword without the
                        // response JSON.
                        BusinessHelper2.setBannerAvgSessionKeyword5622();
                        /***【安装时间在72h以内的新用户】增加分层属性**/
                        int limitHourSinceInstall = 72;
                        // The limit is inclusive: 72 hours since install still adds the segment,
                        // 73 does not.
                        if (VSPUtils.getInstance().getCurrentHourSinceInstall() <= limitHourSinceInstall) {
                            // Segment 1217 takes its values from the factory for the matching
                            // region, so us, eu and jkc users get different value sets under the
                            // same segment id.
                            FiAdManager.addSegment(1217, UsSegmentValuesFactory.getSegmentValues(3));
                        }
                        break;
                    case "bx6401_normal_banner_eu":
                        BusinessHelper2.setBannerLastSessionAvgEcpmKeywordsWithFirst(bannerResponseJson);
                        /***【安装时间在72h以内的新用户】增加分层属性**/
                        if (VSPUtils.getInstance().getCurrentHourSinceInstall() <= 72) {
                            FiAdManager.addSegment(1217, EuSegmentValuesFactory.getSegmentValues(3));
                        }
                        break;
                    case "bx6401_normal_banner_jkc":
                        // The jkc group uses the NewAdd keyword setter and its own segment values.
                        BusinessHelper2.setNewAddBannerLastSessionAvgEcpmKeywordsWithFirst(bannerResponseJson);
                        /***【安装时间在72h以内的新用户】增加分层属性**/
                        if (VSPUtils.getInstance().getCurrentHourSinceInstall() <= 72) {
                            FiAdManager.addSegment(1217, JkcSegmentValuesFactory.getSegmentValues(3));
                        }
                        break;
                    // lowecpm falls through to other, and both reuse the eu keyword setter and eu
                    // segment values.
                    case "bx6401_normal_banner_lowecpm":
                    case "bx6401_normal_banner_other":
                        BusinessHelper2.setBannerLastSessionAvgEcpmKeywordsWithFirst(bannerResponseJson);
                        /***【安装时间在72h以内的新用户】增加分层属性**/
                        if (VSPUtils.getInstance().getCurrentHourSinceInstall() <= 72) {
                            FiAdManager.addSegment(1217, EuSegmentValuesFactory.getSegmentValues(3));
                        }
                        break;
                    default:
                        break;
                }

            }
        } catch (Exception e) {
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage","getNormalBannerConfigFromServer_fail_" + AppActivity.abtest);
            jsonBuilder.put("s_catch_msg",e.toString());
            jsonBuilder.put("s_catch_code","4110");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        }
    }
}
