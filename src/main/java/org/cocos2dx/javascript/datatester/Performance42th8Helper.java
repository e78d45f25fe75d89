/*
 * Clears the banner or interstitial display flags on devices with low available memory and a slow
 * splash, according to the "s_opt_4207" A/B way number, and reports that number.
 * getConfigFromDatatester acts only when CheckConfigHelper.totalMemG is below 4. It reports the
 * way number once and stores it as "opt_way_num_5090". configByLocalStore reads that value on a
 * later start. When availMemG and splash time both qualify, it sets isCheckTime and clears
 * AppActivity's isBannerShow or isInsertShow. updateHeaderInfo sets tag "Y" only after
 * configByLocalStore has set isCheckTime.
 */
package org.cocos2dx.javascript.datatester;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.model.CheckConfigHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Performance42th8Helper extends BaseABHelper {

	private static final String OPT_WAY_NUM = "opt_way_num";
	private static final String SDK_WAY_NUM = "sdk_way_num";
	public final static String abTestKey = "s_opt_4207";

	private Performance42th8Helper() { }

	private static class InstanceHolder {
		private final static Performance42th8Helper INSTANCE = new Performance42th8Helper();
	}

	public static Performance42th8Helper getInstance() { return Performance42th8Helper.InstanceHolder.INSTANCE; }


	@Override
	protected String getWayNumKey() {
		return OPT_WAY_NUM;
	}

	@Override
	protected String getABTestKey() {
		return abTestKey;
	}

	@Override
	protected String getLayerTypeKey() {
		return "layertype_0626_optY";
	}

	/**
	 * Within this class only configByLocalStore sets this, and nothing clears it.
	 */
	public static boolean isCheckTime = false;

	public void configByLocalStore(long showSplashTime) {
		String optWayNum = VSPUtils.getInstance().getString("opt_way_num_5090","");
		// No stored way number means no earlier fetch qualified, so every display flag stays as it
		// was.
		if(StringUtils.equals("",optWayNum)){
			return;
		}
		System.out.println("AptLog--init--configByLocalStore--optWayNum---:"+optWayNum);
		// Seconds since the splash timestamp: a showSplashTime 2500 ms ago gives 2.5, which passes
		// the "time > 2" test below, while exactly 2.0 does not.
		double time = (System.currentTimeMillis() - showSplashTime) / 1000.0;
		System.out.println("AptLog--init--CheckConfigHelper.availMemG-----:"+ CheckConfigHelper.availMemG);
		System.out.println("AptLog--init--time-----:"+time);
		//可用内存低于2G且耗时超过2秒时生效
		switch (optWayNum) {
			// Every case needs availMemG below 2.0 and time above 2; failing either leaves
			// isCheckTime and the show flags untouched. "4271" and "4275" only set isCheckTime,
			// "4272" clears isBannerShow, "4273" clears isInsertShow and "4274" clears both.
			case "4271":
			case "4275":
				if(CheckConfigHelper.availMemG < 2.0 && time > 2){
					isCheckTime = true;
				}
				break;
			case "4272":
				if(CheckConfigHelper.availMemG < 2.0 && time > 2){
					isCheckTime = true;
					AppActivity.isBannerShow = false;
				}
				break;
			case "4273":
				if(CheckConfigHelper.availMemG < 2.0 && time > 2){
					isCheckTime = true;
					AppActivity.isInsertShow = false;
				}
				break;
			case "4274":
				if(CheckConfigHelper.availMemG < 2.0 && time > 2){
					isCheckTime = true;
					AppActivity.isBannerShow = false;
					AppActivity.isInsertShow = false;
				}
				break;
		}
		System.out.println("AptLog--is--update-Y--:"+isCheckTime);
		System.out.println("AptLog--isBannerShow--:"+AppActivity.isBannerShow);
		System.out.println("AptLog--isInsertShow--:"+AppActivity.isInsertShow);
	}

	public void getConfigFromDatatester() {
		if (isP5) {
			uploadP5WayNum();
			return;
		}
		// Any exception is swallowed silently, leaving earlier writes in place.
		try {
			JSONObject jsonObject = DataTesterHelper.getAbTestConfigAll(abTestKey);
			if (jsonObject.has(OPT_WAY_NUM)) {
				String optWayNum = jsonObject.getString(OPT_WAY_NUM);
				System.out.println("AptLog------optWayNum-----:"+optWayNum);
				// Devices with totalMemG of 4 or more are neither reported nor tagged.
				if(CheckConfigHelper.totalMemG < 4){
					String isNeedExposure = VSPUtils.getInstance().getMMKV().getString("isNeedExposure_5090", "0");
					System.out.println("AptLog------isNeedExposure-----:"+isNeedExposure);
					if (StringUtils.equals("0", isNeedExposure)) {
						JSONArray jsonArray = null;
						try {
							// "4272" becomes the one-element array [4272].
							jsonArray = new JSONArray("[" + optWayNum + "]");
							JSONObject int_uniqAppend = new JSONObject();
							int_uniqAppend.put(SDK_WAY_NUM, jsonArray);
							GlDataManager.thinking.user_uniqAppend(int_uniqAppend);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						JSONObject jsonObjectAB = DataTesterHelper.getAbTestConfig(getABTestKey());
						System.out.println("AptLog----init32--getAbTestConfig-----:"+jsonObjectAB);
						// The flag and the way number are written together, and only here, so once
						// the flag is "1" a later change in the assigned way number is not stored
						// for configByLocalStore.
						VSPUtils.getInstance().getMMKV().putString("isNeedExposure_5090", "1");
						VSPUtils.getInstance().getMMKV().putString("opt_way_num_5090", optWayNum);
					}
					// Runs on every fetch for qualifying devices, but yields "Y" only if
					// configByLocalStore already produced a qualifying result earlier in this
					// process.
					updateHeaderInfo();
				}
			}
		} catch (Exception e) {

		}

	}
	public void updateHeaderInfo() {
		if (isCheckTime) {
			PerformanceHelper.setOptPublicStr("Y");
		}
	}
}
