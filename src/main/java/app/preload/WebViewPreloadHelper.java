/*
 * Decides whether an ad's WebView can be preloaded, then routes the preload or release to the
 * interstitial or rewarded preloader. An ad qualifies when it is a type-4 ad with a playable
 * end-card template, or a type-7 or type-8 ad whose first material is a playable of type 2.
 * Offline ads and ads with macro replacement are further excluded from preloading, but not from
 * release. The two volatile flags record whether each format has had its first preload and are
 * passed to the preloaders as shouldDelayRelease.
 */
package app.preload;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads4.AdFormat2;
import app.log.AdxLogger;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdTypeUtils;
import com.hs.adx.hella.internal.AdxTemplateData;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.hella.internal.UnionTemplateData;

/**
 * WebView 预加载辅助类。
 * 负责判断广告是否满足预加载条件，并调度对应广告形式（插屏/激励）的预加载器。
 * 同时提供广告素材 URL 提取、纯 Web 广告判断等工具方法。
 */
public class WebViewPreloadHelper {
	
	
	/**
	 * Starts true and is cleared after the first interstitial preload. Nothing in this class sets
	 * it back.
	 */
	public volatile static boolean interFirstPreload = true;
	
	/**
	 * Same first-preload marker for the rewarded format, cleared after the first rewarded preload.
	 */
	public volatile static boolean rewardFirstPreload = true;
	
	/**
	 * 从广告数据中提取可玩素材（Playable）的 URL。
	 * 根据不同广告模板类型（Type7/Type8）分别解析。
	 *
	 * @param adData 广告数据，可为 null
	 * @return 可玩素材 URL；若不存在则返回空字符串
	 */
	@NonNull
	public static String getPlayableUrl(@Nullable AdData adData) {
		// Only the first material of the first section is examined. For example, a playable in the
		// second slot gives an empty string.
		if (AdTypeUtils.isType7Ad(adData)) {
			UnionTemplateData unionTemplateData = adData.getUniTemplate();
			// getIsPlayable must equal 1 and the material's type must be 2 for a URL to be
			// returned.
			if (unionTemplateData.getIsPlayable() == 1 &&
					unionTemplateData.getSectionType1() != null &&
					unionTemplateData.getSectionType1().getMaterials() != null &&
					!unionTemplateData.getSectionType1().getMaterials().isEmpty() ) {
					UnionTemplateData.Material material = unionTemplateData.getSectionType1().getMaterials().get(0);
					if(material!=null && material.getType()==2 &&material.getPlayableMaterial()!=null){
						return material.getPlayableMaterial().getUrl();
					}
			}
		}

		if (AdTypeUtils.isType8Ad(adData)) {
			AdxTemplateData adxTemplateData = adData.getAdxTemplate();
			if (adxTemplateData.getIsPlayable() == 1 &&
					adxTemplateData.getSectionOne() != null &&
					adxTemplateData.getSectionOne().getMaterials() != null &&
					!adxTemplateData.getSectionOne().getMaterials().isEmpty() ) {
				AdxTemplateData.Material material = adxTemplateData.getSectionOne().getMaterials().get(0);
				// A null first material ends the search here with "". The type-7 branch above
				// instead falls through to the type-8 check.
				if(material==null)return "";
				if(material.getType()==2 &&material.getPlayable()!=null){
					return material.getPlayable().getUrl();
				}
			}
		}
		// Reached when neither template type yields a playable first material.
		return "";
	}

	/**
	 * 判断是否为纯 Web（可玩）广告。
	 * 根据可玩数据的模板进行判断。
	 *
	 * @param adData 广告数据，可为 null
	 * @return 若为纯 Web 广告返回 true
	 */
	public static boolean isPureWebAd(@Nullable AdData adData) {
		if (AdTypeUtils.isType4Ad(adData)) {
			PlayableData playableData = adData.getPlayable();
			if (playableData != null) {
				// Only type-4 ads qualify, and the answer depends on AdTypeUtils classifying the
				// playable's template as an end card.
				return AdTypeUtils.isPlayableEndCardTemplate(playableData.getPlayableTmpl());
			}
		}
		return false;
	}

	/**
	 * Uses the same conditions as getPlayableUrl, so it is true exactly when getPlayableUrl would
	 * reach a getUrl call.
	 */
	public static boolean hasPlayableMaterial(@Nullable AdData adData) {
		if (AdTypeUtils.isType7Ad(adData)) {
			UnionTemplateData unionTemplateData = adData.getUniTemplate();
			if (unionTemplateData.getIsPlayable() == 1 &&
					unionTemplateData.getSectionType1() != null &&
					unionTemplateData.getSectionType1().getMaterials() != null &&
					!unionTemplateData.getSectionType1().getMaterials().isEmpty() ) {
					UnionTemplateData.Material material = unionTemplateData.getSectionType1().getMaterials().get(0);
					if(material!=null && material.getType()==2 &&material.getPlayableMaterial()!=null){
						return true;
					}
			}
		}
		if (AdTypeUtils.isType8Ad(adData)) {
			AdxTemplateData adxTemplateData = adData.getAdxTemplate();
			if (adxTemplateData.getIsPlayable() == 1 &&
					adxTemplateData.getSectionOne() != null &&
					adxTemplateData.getSectionOne().getMaterials() != null &&
					!adxTemplateData.getSectionOne().getMaterials().isEmpty() ) {
				AdxTemplateData.Material material = adxTemplateData.getSectionOne().getMaterials().get(0);
				if(material==null)return false;
				if(material.getType()==2 &&material.getPlayable()!=null){
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 预加载 WebView 入口方法。
	 * 仅当广告为纯 Web 广告或含可玩素材，且非离线/宏替换模式时才执行预加载。
	 * 根据广告形式分发到对应的预加载器。
	 *
	 * @param context 上下文
	 * @param adData  广告数据
	 */
	public static void preloadWebView(@NonNull Context context, @Nullable AdData adData) {
		// An ad passes if either check holds. For example, a type-8 ad with a playable first
		// material passes even though it is not type 4.
		if (!isPureWebAd(adData) && !hasPlayableMaterial(adData)) {
			AdxLogger.logDebug("MraidWebViewPreloadHelper","preloadWebView return no pure palyable ad or first source is playable ad");
			return;
		}
		// Offline and macro-replacement ads are filtered only here. releasePreloadWebView does not
		// check these flags.
		if(adData.isOfflineAd() || adData.isMacroReplaceEnabled()){
			AdxLogger.logDebug("MraidWebViewPreloadHelper","preloadWebView return no pure palyable ad or first source is playable ad");
			return;
		}

		// Formats other than interstitial and rewarded fall through without a preload.
		AdFormat2 adType = adData.getAdFormat();
		if (adType == AdFormat2.INTERSTITIAL) {
			// The flag is read before it is cleared, so the first preload of each format passes
			// true and every later one passes false.
			InterstitialWebViewPreloader.preload(context, adData,interFirstPreload);
			if (interFirstPreload) {
				interFirstPreload = false;
			}
		} else if (adType == AdFormat2.REWARDED_AD) {
			RewardWebViewPreloader.preload(context, adData,rewardFirstPreload);
			if (rewardFirstPreload) {
				rewardFirstPreload = false;
			}
		}
	}
	/**
	 * 释放预加载的 WebView。
	 * 仅对纯 Web 广告或含可玩素材的广告，按广告形式释放对应预加载器。
	 */
	public static void releasePreloadWebView(AdData adData) {
		// Each preloader keeps one static WebView, so releasing for any qualifying ad of a format
		// destroys that format's cached WebView, whichever ad preloaded it.
		if (!isPureWebAd(adData) && !hasPlayableMaterial(adData)) {
			AdxLogger.logDebug("MraidWebViewPreloadHelper","releasePreloadWebView return no pure palyable ad");
			return ;
		}
		AdFormat2 adType = adData.getAdFormat();
		if (adType == AdFormat2.INTERSTITIAL) {
			InterstitialWebViewPreloader.release();
		} else if (adType == AdFormat2.REWARDED_AD) {
			RewardWebViewPreloader.release();
		}

	}

}
