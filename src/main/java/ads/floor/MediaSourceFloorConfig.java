/*
 * Classifies the install's attribution into a traffic level and its age into an hour bucket, then
 * asks AdPriceCalculator for the floor value of an ad position under that pair. The static
 * initializer fills lowercased tables at class load: media sources rated high or middle, and, per
 * media source, the campaigns rated very high. Attribution strings are read lazily from
 * AdConfigStore into shared static fields, which getAdUnitFloorPrice rereads only while they are
 * empty. Any exception returns the caller's fallback.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import floor.AdPriceCalculator;

import android.text.TextUtils;

import app.lists.ImmutableList;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Media source floor price configuration */
public class MediaSourceFloorConfig {

  /**
   * These cached attribution strings are shared by all callers. An empty value is reloaded from
   * the store on the next call, and a non-empty one is reused without rereading.
   */
  public static String mediaSource;
  public static String afStatus;
  public static String campaign;
  /**
   * Keys are media sources and values are campaign lists, both lowercased, so lookups must use
   * lowercased strings.
   */
  public static Map<String, List<String>> veryHighCampaignsByMediaSource = new ConcurrentHashMap<>();
  public static List<String> highMediaSources = new ArrayList<>();
  public static List<String> middleMediaSources = new ArrayList<>();

  static {
    // Every key and entry passes through toLowerCase here, matching the lowercased mediaSource and
    // campaign compared in getAdUnitFloorPrice.
    veryHighCampaignsByMediaSource.put(
        "digitalturbine_int".toLowerCase(),
        ListOf5.listOf(
            "DT-BlockBlast-US-S25-CPP-250116".toLowerCase(),
            "DT-BlockBlast-Cricket-Dynamic-CPP-240509".toLowerCase(),
            "DT-BlockBlast-ATT-Dynamic-CPP-240509".toLowerCase(),
            "DT-BlockBlast-Verizon-Dynamic-CPP-240509".toLowerCase(),
            "DT-BlockBlast-UK-CPI-250117".toLowerCase()));
    veryHighCampaignsByMediaSource.put(
        "aura_int".toLowerCase(),
        ImmutableList.unmodifiableList(new String[] {
            "AURA-BlockBlast-US-S25-Silent-CPP-250121".toLowerCase(),
            "AURA-BlockBlast-US-Tmobile-Silent-OS15-CPP-250402".toLowerCase(),
            "Aura-BlockBlast-US-DISH-CPI-240827".toLowerCase(),
            "AURA-BlockBlast-US-ATT-Silent-CPP-240529".toLowerCase(),
            "AURA-BlockBlast-US-Dish-Silent-CPP-240529".toLowerCase(),
            "AURA-BlockBlast-CA-CPI-240925".toLowerCase(),
            "AURA-BlockBlast-AU-OOBE-CPI-241105".toLowerCase(),
            "AURA-BlockBlast-DE-CPI-240912".toLowerCase(),
            "AURA-BlockBlast-MY-OOBE-CPI-241230".toLowerCase(),
            "AURA-BlockBlast-RU-OOBE-CPI-250311".toLowerCase(),
            "AURA-BlockBlast-TH-OOBE-CPI-250311".toLowerCase(),
            "AURA-Block Blast-PH-CPP".toLowerCase()}));
    veryHighCampaignsByMediaSource.put(
        "googleadwords_int".toLowerCase(),
        ListOf3.listOf(
            "KR-3.0-XH-Tachi-0916".toLowerCase(),
            "东亚-029-UAC3.0-taichi-XH-250428-HK".toLowerCase(),
            "东南亚-029-UAC3.0-taichi-XH-250428-HK".toLowerCase()));
    veryHighCampaignsByMediaSource.put(
        "mintegral_int".toLowerCase(),
        ListHelper.listOf(
            "JUGGLE_WW_XH_241225_ROAS_DAY7".toLowerCase(),
            "JUGGLE_En_XH_241225_ROAS_DAY7".toLowerCase()));
    veryHighCampaignsByMediaSource.put(
        "applovin_int".toLowerCase(),
        SingleItemListA.asList("Juggle-WW-BC-ROAS0".toLowerCase()));
    veryHighCampaignsByMediaSource.put(
        "oppoglobal_int".toLowerCase(),
        SingleItemListB.asList("oppo_blockblast_ru_ostore_cpi_241227".toLowerCase()));

    // No source appears in both level lists, so the order of the middle and high checks does not
    // change any result for these entries.
    highMediaSources.add("aura_int".toLowerCase());
    highMediaSources.add("digitalturbine_int".toLowerCase());
    highMediaSources.add("lenovotabpai4p_int".toLowerCase());
    highMediaSources.add("Facebook Ads".toLowerCase());
    highMediaSources.add("tiktokglobal_int".toLowerCase());
    highMediaSources.add("xiaomipai_int".toLowerCase());
    highMediaSources.add("oppopaipreinstall_int".toLowerCase());
    highMediaSources.add("vivootapreload_int".toLowerCase());

    middleMediaSources.add("metaweb_int".toLowerCase());
    middleMediaSources.add("snapchat_int".toLowerCase());
    middleMediaSources.add("restricted".toLowerCase());
    middleMediaSources.add("unityads_int".toLowerCase());
    middleMediaSources.add("googleadwords_int".toLowerCase());
    middleMediaSources.add("mintegral_int".toLowerCase());
    middleMediaSources.add("appgrowth_int".toLowerCase());
    middleMediaSources.add("applovin_int".toLowerCase());
    middleMediaSources.add("liftoff_int".toLowerCase());
    middleMediaSources.add("organic".toLowerCase());
    middleMediaSources.add("ironsource_int".toLowerCase());
    middleMediaSources.add("oppoglobal_int".toLowerCase());
    middleMediaSources.add("oppo_int".toLowerCase());
    middleMediaSources.add("xiaomiglobal_int".toLowerCase());
    middleMediaSources.add("xiaomipreload_int".toLowerCase());
    middleMediaSources.add("vivopreload_int".toLowerCase());
  }

  public static double getAdUnitFloorPrice(String adPosition, double falbackFactor) {
    try {
      if (StringUtils.isEmpty(MediaSourceFloorConfig.mediaSource)) {
        MediaSourceFloorConfig.mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
      }

      String mediaSource = MediaSourceFloorConfig.mediaSource;
        // With no media source, an af_status equal to Organic in any case stands in for it. This
        // substitute stays local and is not stored in the mediaSource field, and it lowercases to
        // organic, which is in the middle list.
        if (StringUtils.isEmpty(mediaSource)) {
          if (StringUtils.isEmpty(afStatus)) {
            afStatus = AdConfigStore.getInstance().getString2("af_status", "");
          }

          if (!TextUtils.isEmpty(afStatus)
              && "Organic".equalsIgnoreCase(afStatus)) {
            mediaSource = afStatus;
          }
        }

      if (StringUtils.isEmpty(campaign)) {
        campaign = AdConfigStore.getInstance().getString2("campaign", "");
      }

        // Unknown or empty sources stay low, and campaigns are checked only when a media source is
        // known. A campaign listed under that source upgrades the level to very_high whatever the
        // list result was.
        String level = "low";
        if (StringUtils.isNotEmpty(mediaSource)) {
          mediaSource = mediaSource.toLowerCase();
          if (middleMediaSources.contains(mediaSource)) {
            level = "middle";
          } else if (highMediaSources.contains(mediaSource)) {
            level = "high";
          }

          if (StringUtils.isNotEmpty(campaign)) {
            // The lowercased campaign is written back to the shared field, so later calls see the
            // lowercased form.
            campaign = MediaSourceFloorConfig.campaign.toLowerCase();
            if (veryHighCampaignsByMediaSource.containsKey(mediaSource)) {
              List<String> campaigns = veryHighCampaignsByMediaSource.get(mediaSource);
              if (campaigns != null && campaigns.contains(campaign)) {
                level = "very_high";
              }
            }
          }
        }

      int installHour = ConfigManager.getInstance().getInstallHours();
      String installHourKey;
      // Buckets include their upper bound: 24 hours or less, including zero and negatives, is
      // in_24h; 25 to 168 is 24_168h; 169 to 744 is 168_744h; and above 744 is out_744h. For
      // example, 200 hours gives 168_744h.
      if (installHour > 744) {
        installHourKey = "out_744h";
      } else if (installHour > 168) {
        installHourKey = "168_744h";
      } else if (installHour > 24) {
        installHourKey = "24_168h";
      } else {
        installHourKey = "in_24h";
      }

      if (AdFlags.adEnabled) {
        // Debug message only; it is built but not emitted.
        String message =
            "adUnitId: " + adPosition + ",mediaSource: " + mediaSource + ",campaign:" + campaign
                + ",level : " + level + ",install hour: " + installHour + ",installHourKey : "
                + installHourKey;
      }

      // falbackFactor is passed through as the lookup's default and is also the value returned if
      // anything above throws.
      return AdPriceCalculator.getFloor1ByLevelAndHour(adPosition, level, installHourKey, falbackFactor);
    } catch (Exception e) {
      if (AdFlags.adEnabled) {
        String message = "getAdUnitFloorPriceFromDictBy74009 error:" + e;
      }
      return falbackFactor;
    }
  }
}
