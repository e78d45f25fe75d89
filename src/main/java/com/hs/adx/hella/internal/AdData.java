/*
 * Holds one ad parsed from a JSON response object and the state the SDK attaches to it afterwards.
 * The JSON constructor copies creative fields, reads icon, image and video, appends the tracking
 * URL lists, applies the "ext" options, and builds the optional banner, playable and template
 * objects. It then stamps the creation time and marks the ad valid. After parsing, callers set the
 * request context: ad unit, session and request ids, format, price and raw object. They read or
 * extend the tracking lists, which are returned by reference.
 */
package com.hs.adx.hella.internal;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.api.HellaAd;
import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.ExtrasHolder;
import com.hs.adx.vast.VastVerification;

import app.ads4.AdFormat2;
import app.log.AdxLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdData extends ExtrasHolder implements adapi.AdData, HellaAd {
  public String title;
  public String description;
  public int materialType;
  public String webHtml;
  public String networkName;
  public String creativeId;
  private String adUnitId;
  /**
   * Price supplied through setPrice and returned by getPrice; it is separate from the parsed
   * bidPrice.
   */
  private double price;
  private Object adObject;
  private Object rawObject;
  private String rawJson;
  private String adId;
  private String sessionId;
  private String requestId;
  private String adSource;
  private long createdAt;
  /**
   * Raw "bid_price" as received; getBidPrice divides it by 1e6 and getRevenue by 1e9, and
   * org.json's optDouble gives NaN when the key is missing.
   */
  private double bidPrice;
  /**
   * Lifetime in milliseconds, converted from the minutes in "expired_interval".
   */
  private int expireMillis;
  private String deepLinkUrl;
  private String landingUrl;
  private String openAppLabel;
  private String openAppTemplate;
  private String basePackageName;
  private AdFormat2 adFormat;
  /**
   * Tracking lists are final and handed out directly, so callers that add to a returned list
   * change this ad.
   */
  private final List<String> impressionUrls = new ArrayList<String>();
  private final List<String> admImpressionUrls = new ArrayList<String>();
  private final List<String> burlUrls = new ArrayList<String>();
  private final List<String> clickUrls = new ArrayList<String>();
  private final List<String> noticeUrls = new ArrayList<String>();
  private final List<String> lossUrls = new ArrayList<String>();
  private final List<VastVerification> vastItems = new ArrayList<>();
  private int impressionCount = 0;
  private int clickCount = 0;
  private int closeCount = 0;
  private int skipCount = 0;
  private long expireTime = 0L;
  @Nullable private BannerData banner;
  @Nullable private PlayableData playable;
  @Nullable private VideoData video;
  @Nullable private JSONObject icon;
  private JSONArray images;
  private String iconUrl;
  private String imageUrl;
  private int iconWidth;
  private int iconHeight;
  private int imageWidth;
  private int imageHeight;
  private String tagId;
  private String vastDeepLinkUrl;
  private UnionTemplateData uniTemplate;
  private AdxTemplateData adxTemplate;
  private JSONObject extObject;
  private int displayTemplate;
  private int endcardTemplate;
  private int closeDelay;
  private int playSkipDuration;
  private int rewardedMixPlay;
  /**
   * Defaults to 1 and stays so unless ext carries "video_mute".
   */
  private int videoMute = 1;
  private String button;
  private String extInfo;
  private int maxBidCount;
  private int enableLossMacroRep;
  /**
   * Gate for AdDataHelper.replaceAdMacro; false until setMacroReplaceEnabled(true), so open-app
   * and cross-app values pass through unchanged by default.
   */
  private boolean macroReplaceEnabled;
  private JSONObject crossParams;
  private String crossCampaignId;
  private String crossCampaignName;
  private String crossAppId;
  private int omsdkEnabled;
  private int mmpAttr;
  private int crossAd;
  private int fullscreenClick;
  private int offlineAd;
  private boolean ready;
  /**
   * Set only at the end of the JSON constructor; the no-argument constructor leaves it false.
   */
  private boolean valid;
  private double crossAdEcpm;
  private String abConfigs;

  public AdData() {}

  /**
   * A JSONException from the leading reads escapes and the ad is never marked valid, while
   * failures building sub-objects are swallowed further down.
   */
  public AdData(JSONObject brandObj) throws JSONException {
    this.rawJson = brandObj.toString();
    this.adId = CommonUtils.getJsonString(brandObj, "a_id");
    this.tagId = CommonUtils.getJsonString(brandObj, "tag_id");
    this.title = CommonUtils.getJsonString(brandObj, "title");
    this.description = CommonUtils.getJsonString(brandObj, "description");
    // materialType must be read before parseExt runs, because parseExt's VAST check uses it.
    this.materialType = brandObj.optInt("material_type");
    this.parseIconAndImages(brandObj);
    this.webHtml = CommonUtils.getJsonString(brandObj, "web_html");
    this.networkName = CommonUtils.getJsonString(brandObj, "dsp_name");
    this.creativeId = CommonUtils.getJsonString(brandObj, "crid");
    this.bidPrice = brandObj.optDouble("bid_price");
    // "expired_interval" is in minutes with a default of 60, so a missing key gives 60 * 60 * 1000
    // = 3,600,000 ms.
    this.expireMillis =
        (int) (60L * brandObj.optInt("expired_interval", 60) * 1000L);
    this.deepLinkUrl = CommonUtils.getJsonString(brandObj, "deeplink_url");
    this.landingUrl = CommonUtils.getJsonString(brandObj, "landing_url");
    this.openAppTemplate = CommonUtils.getJsonString(brandObj, "open_app");
    this.basePackageName = CommonUtils.getJsonString(brandObj, "base_pkg_name");

    this.parseTrackingUrls(brandObj);
    this.extObject = brandObj.optJSONObject("ext");
    parseExt(this.extObject);

    this.crossAd = brandObj.optInt("is_cross_ad");
    this.fullscreenClick = brandObj.optInt("is_fs_click");
    this.offlineAd = brandObj.optInt("is_offline_ad");

    // One exception ends the whole block, so a playable that fails to parse also leaves banner and
    // both templates null.
    try {
      if (brandObj.has("playable")) {
        this.playable = new PlayableData(brandObj.optJSONObject("playable"));
      }
      if (brandObj.has("banner")) {
        this.banner = new BannerData(brandObj.optJSONObject("banner"));
      }
      if (brandObj.has("uni_tmpl")) {
        this.uniTemplate = new UnionTemplateData(brandObj.optJSONObject("uni_tmpl"));
      }
      // "adx_tmpl" is only read for material types that pass isCode8, and Gson maps it directly
      // onto AdxTemplateData.
      if (AdTypeCodes.isCode8(this.materialType)
          && brandObj.has("adx_tmpl")) {
        JSONObject adxJson = brandObj.optJSONObject("adx_tmpl");
        if (adxJson != null) {
          this.adxTemplate = new Gson().fromJson(adxJson.toString(), AdxTemplateData.class);
        }
      }
    } catch (Exception e) {
      // do nothing
    }

    // Only reached when no JSONException escaped above, so valid implies createdAt was stamped.
    this.createdAt = System.currentTimeMillis();
    this.valid = true;
  }

  /**
   * A missing icon yields an empty URL and zero sizes. Only images[0] is used. If images[0] is not
   * an object, getJSONObject throws, and the exception skips the video parse too.
   */
  private void parseIconAndImages(JSONObject brandObj) {
    try {
      this.icon = brandObj.optJSONObject("icon");
      this.iconUrl =
          this.icon == null ? "" : CommonUtils.getJsonString(this.icon, "url");
      this.iconWidth = this.icon == null ? 0 : this.icon.optInt("width");
      this.iconHeight = this.icon == null ? 0 : this.icon.optInt("height");

      this.images = brandObj.optJSONArray("images");
      if (this.images != null && this.images.length() > 0) {
        JSONObject imageObj = this.images.getJSONObject(0);
        if (imageObj != null) {
          this.imageUrl = CommonUtils.getJsonString(imageObj, "url");
          this.imageWidth = imageObj.optInt("width");
          this.imageHeight = imageObj.optInt("height");
        }
      }

      if (brandObj.has("video")) {
        this.video = new VideoData(brandObj.optJSONObject("video"));
      }
    } catch (Exception e) {
      // do nothing
    }
  }

  /**
   * Each array is appended in order to its list; since the lists are never cleared, parsing twice
   * would duplicate entries, and only the constructor calls this.
   */
  private void parseTrackingUrls(JSONObject brandObj) {
    if (brandObj.has("impression_urls")) {
      JSONArray arr = brandObj.optJSONArray("impression_urls");
      if (arr != null) {
        for (int i = 0; i < arr.length(); i++) {
          this.impressionUrls.add(arr.optString(i));
        }
      }
    }

    if (brandObj.has("adm_impression_urls")) {
      JSONArray arr = brandObj.optJSONArray("adm_impression_urls");
      if (arr != null) {
        for (int i = 0; i < arr.length(); i++) {
          this.admImpressionUrls.add(arr.optString(i));
        }
      }
    }

    if (brandObj.has("burls")) {
      JSONArray arr = brandObj.optJSONArray("burls");
      if (arr != null) {
        for (int i = 0; i < arr.length(); i++) {
          this.burlUrls.add(arr.optString(i));
        }
      }
    }

    if (brandObj.has("click_urls")) {
      JSONArray arr = brandObj.optJSONArray("click_urls");
      if (arr != null) {
        for (int i = 0; i < arr.length(); i++) {
          this.clickUrls.add(arr.optString(i));
        }
      }
    }

    if (brandObj.has("nurls")) {
      JSONArray arr = brandObj.optJSONArray("nurls");
      if (arr != null) {
        for (int i = 0; i < arr.length(); i++) {
          this.noticeUrls.add(arr.optString(i));
        }
      }
    }

    if (brandObj.has("lurls")) {
      JSONArray arr = brandObj.optJSONArray("lurls");
      if (arr != null) {
        for (int i = 0; i < arr.length(); i++) {
          this.lossUrls.add(arr.optString(i));
        }
      }
    }
  }

  /**
   * Every key overwrites its field only when present, so absent keys keep field defaults such as
   * videoMute = 1.
   */
  private void parseExt(JSONObject ext) {
    if (ext == null) {
      return;
    }
    if (ext.has("display_tmpl")) {
      this.displayTemplate = ext.optInt("display_tmpl");
    }
    if (ext.has("endcard_tmpl")) {
      this.endcardTemplate = ext.optInt("endcard_tmpl");
    }
    if (ext.has("rewarded_mix_play")) {
      this.rewardedMixPlay = ext.optInt("rewarded_mix_play");
    }
    if (ext.has("close_delay")) {
      this.closeDelay = ext.optInt("close_delay");
    }
    if (ext.has("play_skip_duration")) {
      this.playSkipDuration = ext.optInt("play_skip_duration");
    }
    if (ext.has("video_mute")) {
      this.videoMute = ext.optInt("video_mute");
    }
    if (ext.has("btn")) {
      this.button = CommonUtils.getJsonString(ext, "btn");
    }
    if (ext.has("ext_info")) {
      this.extInfo = CommonUtils.getJsonString(ext, "ext_info");
    }
    if (ext.has("max_bid_cnt")) {
      this.maxBidCount = ext.optInt("max_bid_cnt");
    }
    if (ext.has("enable_loss_macro_rep")) {
      this.enableLossMacroRep = ext.optInt("enable_loss_macro_rep");
    }
    if (ext.has("cross_params")) {
      this.crossParams = ext.optJSONObject("cross_params");
    }
    if (ext.has("cross_ad_camp_id")) {
      this.crossCampaignId = CommonUtils.getJsonString(ext, "cross_ad_camp_id");
    }
    if (ext.has("cross_ad_camp_name")) {
      this.crossCampaignName = CommonUtils.getJsonString(ext, "cross_ad_camp_name");
    }
    if (ext.has("cross_app_id")) {
      this.crossAppId = CommonUtils.getJsonString(ext, "cross_app_id");
    }
    if (ext.has("omsdk_enabled")) {
      this.omsdkEnabled = ext.optInt("omsdk_enabled");
    }

    // For every material type that fails isVAST, one verification item is added, even when none
    // of the omsdk_native keys are present. No item is added when ext is null.
    if (!AdTypeCodes.isVAST(this.materialType)) {
      VastVerification.Builder builder = VastVerification.Builder.create();

      if (ext.has("omsdk_native_vendorKey")) {
        String vendorKey = CommonUtils.getJsonString(ext, "omsdk_native_vendorKey");
        builder.setVendorKey(vendorKey);
      }

      if (ext.has("omsdk_native_script")) {
        String script = CommonUtils.getJsonString(ext, "omsdk_native_script");
        builder.setScript(script);
      }

      if (ext.has("omsdk_native_param")) {
        String param = CommonUtils.getJsonString(ext, "omsdk_native_param");
        builder.setParam(param);
      }

      // Keys not present leave the builder's own defaults for vendor key, script and param.
      this.vastItems.add(builder.build());
    }

    if (ext.has("is_mmp_attr")) {
      this.mmpAttr = ext.optInt("is_mmp_attr");
    }
  }

  public JSONObject getCrossParams() {
    return crossParams;
  }

  public void setImageUrl(String url) {
    this.imageUrl = url;
  }

  public String getDescription() {
    return description;
  }

  public void setMacroReplaceEnabled(boolean enabled) {
    this.macroReplaceEnabled = enabled;
  }

  public String getTagId() {
    return tagId;
  }

  public void setSkipCount(int skipCount) {
    this.skipCount = skipCount;
  }

  /**
   * Example: bid_price 2,500,000 gives 2.5.
   */
  public double getBidPrice() {
    return this.bidPrice / 1.0E6D;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public boolean isLossMacroReplaceEnabled() {
    return this.enableLossMacroRep == 1;
  }

  public void setAdSource(String adSource) {
    this.adSource = adSource;
  }

  public int getExpireMillis() {
    return this.expireMillis;
  }

  /**
   * The lifetime in milliseconds read from "expired_interval" (the same value as getExpireMillis).
   */
  public long getExpiredTime() {
    return this.expireMillis;
  }

  public void setReady(boolean ready) {
    this.ready = ready;
  }

  public String getExtInfo() {
    return extInfo;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public AdFormat2 getAdFormat() {
    return adFormat;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public Object getAdObject() {
    return adObject;
  }

  public void setVastDeepLinkUrl(String deepLinkUrl) {
    // Logs the previous value alongside the new one before overwriting.
    if (AdxLogger.isDebugEnabled()) {
      AdxLogger.logDebug("Hella.AdData", "setVastDeepLinkUrl = " + vastDeepLinkUrl + ",deepLinkUrl =" + deepLinkUrl);
    }
    vastDeepLinkUrl = deepLinkUrl;
  }

  public String getSessionId() {
    return sessionId;
  }

  public void setRawObject(Object rawObject) {
    this.rawObject = rawObject;
  }

  public long getCreatedAt() {
    return this.createdAt;
  }

  public List<String> getLossUrls() {
    return lossUrls;
  }

  public int getSkipCount() {
    return skipCount;
  }

  public int getMaterialType() {
    return materialType;
  }

  public int getMaxBidCount() {
    return maxBidCount;
  }

  public List<VastVerification> getVastItems() {
    return vastItems;
  }

  @Nullable
  public PlayableData getPlayable() {
    return playable;
  }

  public int getRewardedMixPlay() {
    return rewardedMixPlay;
  }

  public String getRequestId() {
    return requestId;
  }

  public String getAdSource() {
    return adSource;
  }

  public String getTitle() {
    return title;
  }

  public List<String> getClickUrls() {
    return clickUrls;
  }

  public List<String> getImpressionUrls() {
    return impressionUrls;
  }

  public UnionTemplateData getUniTemplate() {
    return uniTemplate;
  }

  public String getVideoSource() {
    // Returns "" without a video, while getVast returns null in the same case.
    return this.video == null ? "" : this.video.getData();
  }

  public String getVastDeepLinkUrl() {
    return vastDeepLinkUrl;
  }

  @Override
  public String getDeepLinkUrl() {
    return deepLinkUrl;
  }

  public Object getRawObject() {
    return rawObject;
  }

  @Override
  public double getPrice() {
    return price;
  }

  /**
   * Seconds from resolveDuration times 1000; for example, a resolved 5 becomes 5000.
   */
  public int getDisplayDurationMillis(int defaultDuration) {
    return resolveDuration(defaultDuration) * 1000;
  }

  /**
   * A nonzero video max-played value replaces the given duration. Interstitials then take
   * playSkipDuration. Rewarded ads take rewardedMixPlay when positive, else the duration; every
   * other format gets 0. The result is capped at the duration when that is positive. Example:
   * duration 30, no video, rewarded, rewardedMixPlay 45 gives 45 > 30, so 30. Interstitial with
   * playSkipDuration 5 gives 5.
   */
  public int resolveDuration(int duration) {
    int playDuration = this.getVideo() != null ? (int) this.getVideo().getMaxPlayedMs() : 0;
    if (playDuration != 0) {
      duration = playDuration;
    }

    if (this.adFormat == AdFormat2.INTERSTITIAL) {
      playDuration = this.getPlaySkipDuration();
    } else if (this.adFormat == AdFormat2.REWARDED_AD) {
      playDuration = this.getRewardedMixPlay() > 0 ? this.getRewardedMixPlay() : duration;
    } else {
      playDuration = 0;
    }

    return duration > 0 && playDuration > duration ? duration : playDuration;
  }

  @Override
  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putDouble("revenue", getRevenue());
    bundle.putString("creative_id", getCreativeId());
    bundle.putString("dsp_name", getNetworkName());

    Bundle resultBundle = new Bundle();
    resultBundle.putBundle("publisher_extra_info", bundle);
    resultBundle.putString("creative_id", getCreativeId());
    return resultBundle;
  }

  @Override
  public String getIconUrl() {
    if (!TextUtils.isEmpty("")) {
      iconUrl = "";
    }
    AdxLogger.logDebug("Hella.AdData", "getIconUrl =" + iconUrl);
    return iconUrl;
  }

  @Nullable
  public VideoData getVideo() {
    return video;
  }

  @Override
  public boolean isCrossAd() {
    return crossAd == 1;
  }

  public long getVideoDuration() {
    return video == null ? 0L : video.getMaxPlayedMs();
  }

  @Override
  public String getImageUrl() {
    return imageUrl;
  }

  public int getVideoMute() {
    return videoMute;
  }

  @Override
  public String getLandingUrl() {
    return landingUrl;
  }

  public int getPlaySkipDuration() {
    return playSkipDuration;
  }

  @Override
  public String getAdUnitId() {
    return this.adUnitId;
  }

  @Override
  @Nullable
  public String getCreativeId() {
    return this.creativeId;
  }

  @Override
  public String getNetworkName() {
    return this.networkName;
  }

  @Override
  public String getNetworkPlacement() {
    return this.adId;
  }

  @Override
  public double getRevenue() {
    // Example: bid_price 2,500,000 gives 0.0025 per impression.
    double revenue = this.bidPrice / 1.0E9D;
    AdxLogger.logDebug("Hella.AdData", "#getRevenue=" + revenue);
    return revenue;
  }

  @Override
  public String getVideoUrl() {
    return video != null ? video.getUrl() : "";
  }

  @Override
  public String getOpenAppTemplate() {
    // Passes through replaceAdMacro, so the base package name inside it may be rewritten; a null
    // template comes back null.
    return AdDataHelper.replaceAdMacro(this, openAppTemplate);
  }

  public List<String> getNoticeUrls() {
    return noticeUrls;
  }

  public boolean isMacroReplaceEnabled() {
    return macroReplaceEnabled;
  }

  public boolean isFullscreenClick() {
    return fullscreenClick == 1;
  }

  public boolean isValid() {
    return valid;
  }

  /**
   * Appends after any item parseExt added for non-VAST material.
   */
  public void addVastItems(@NonNull List<VastVerification> items) {
    this.vastItems.addAll(items);
  }

  public boolean isMmpAttr() {
    return mmpAttr == 1;
  }

  public void prependAdmImpressionUrl(String url) {
    // Inserted at index 0, ahead of the URLs parsed from JSON.
    this.admImpressionUrls.add(0, url);
  }

  public boolean isOfflineAd() {
    return offlineAd == 1;
  }

  public void prependClickUrl(String url) {
    this.clickUrls.add(0, url);
  }

  public boolean isOmsdkEnabled() {
    return omsdkEnabled == 1;
  }

  /**
   * Appended after existing click URLs, unlike prependClickUrl.
   */
  public void addAllClickUrls(List<String> urls) {
    this.clickUrls.addAll(urls);
  }

  public boolean isReady() {
    return ready;
  }

  public String getOpenAppLabel() {
    return openAppLabel;
  }

  /**
   * Needs the AdTypeUtils check, a raw object set through setRawObject, a video and its double end
   * card.
   */
  public boolean isVideoReady() {
    return AdTypeUtils.hasNonEmptyTitleType3Ad(this)
        && getRawObject() != null
        && this.video != null
        && this.video.getDoubleEndcard() != null;
  }

  public List<String> getAdmImpressionUrls() {
    return admImpressionUrls;
  }

  /**
   * Needs the AdTypeUtils check, a non-empty image URL and a raw object; the playable object
   * itself is not checked.
   */
  public boolean isPlayableReady() {
    return AdTypeUtils.hasNonEmptyTitleType3Ad(this)
        && !TextUtils.isEmpty(getImageUrl())
        && this.getRawObject() != null;
  }

  @Nullable
  public AdxTemplateData getAdxTemplate() {
    return adxTemplate;
  }

  @Nullable
  public BannerData getBanner() {
    return banner;
  }

  public String getBasePackageName() {
    return basePackageName;
  }

  public void setOpenAppLabel(String openAppLabel) {
    this.openAppLabel = openAppLabel;
  }

  public void setAdFormat(AdFormat2 adFormat) {
    this.adFormat = adFormat;
  }

  public int getCloseDelay() {
    return closeDelay;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setAdObject(Object adObject) {
    this.adObject = adObject;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public String getCrossCampaignId() {
    return crossCampaignId;
  }

  public String getCrossCampaignName() {
    return crossCampaignName;
  }

  public String getCrossAppId() {
    // Goes through replaceAdMacro like getOpenAppTemplate.
    return AdDataHelper.replaceAdMacro(this, crossAppId);
  }

  public List<String> getBurlUrls() {
    return burlUrls;
  }

  public String getButton() {
    return button;
  }

  /**
   * The ad format as the ADX loaders name it; BANNER maps to the 320x50 banner.
   */
  @Override
  public AdFormat getFormat() {
    // Matches on getType and returns the first AdFormat with the same type, or null when none
    // match or no format is set.
    if (adFormat == null) {
      return null;
    }
    for (AdFormat format : AdFormat.values()) {
      if (format.getType() == adFormat.getType()) {
        return format;
      }
    }
    return null;
  }

  public void setAdFormat(AdFormat format) {
    // Cleared first so an unmatched or null format leaves adFormat null rather than a stale value.
    // BANNER_300 maps to BANNER even when their types differ, and the first match in
    // AdFormat2.values() order wins.
    this.adFormat = null;
    if (format == null) {
      return;
    }
    for (AdFormat2 format2 : AdFormat2.values()) {
      if (format2.getType() == format.getType()
          || (format2 == AdFormat2.BANNER && format == AdFormat.BANNER_300)) {
        this.adFormat = format2;
        return;
      }
    }
  }

  /**
   * The tag id the DSP serves the ad under.
   */
  @Override
  @Nullable
  public String getDspId() {
    return tagId;
  }

  /**
   * Package of the advertised app, opened directly when it is installed.
   */
  @Override
  @Nullable
  public String getOpenPkg() {
    return basePackageName;
  }

  /**
   * eCPM of the ad: the revenue of one impression per thousand.
   */
  public double getEcpm() {
    // Revenue times 1000; with bid_price 2,500,000 this is 0.0025 * 1000 = 2.5, equal to
    // getBidPrice.
    return getRevenue() * 1000;
  }

  /**
   * eCPM a cross-promotion ad is shown at; 0 until set.
   */
  public double getCrossAdEcpm() {
    return crossAdEcpm;
  }

  public void setCrossAdEcpm(double crossAdEcpm) {
    this.crossAdEcpm = crossAdEcpm;
  }

  public String getAbConfigs() {
    return abConfigs;
  }

  public void setAbConfigs(String abConfigs) {
    this.abConfigs = abConfigs;
  }

  /**
   * VAST markup of a VAST video ad, carried in the video object's data.
   */
  public String getVast() {
    return video != null ? video.getData() : null;
  }
}
