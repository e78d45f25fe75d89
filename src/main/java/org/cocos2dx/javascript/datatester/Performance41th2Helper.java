/*
 * Sets ad-blocking flags and a memory rate from the "s_opt_4103" A/B config, and reports the
 * assigned way number once. getConfigFromDatatester writes isBlockedRV, isBlockedInter and
 * memoryRate straight from the fetched config and keeps no stored copy for a later start. It then
 * appends the way number to the "sdk_way_num" user property while the MMKV flag
 * "isNeedExposure_5040" is "0". The static fields keep their defaults until this method has run,
 * and updateHeaderInfoB then sets tag "A".
 */
package org.cocos2dx.javascript.datatester;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Performance41th2Helper extends BaseABHelper {

	private static final String OPT_WAY_NUM = "opt_way_num";
	private static final String SDK_WAY_NUM = "sdk_way_num";

	public final static String abTestKey = "s_opt_4103";
	/**
	 * Set true by "4113" and "4114"; nothing here resets either flag to false.
	 */
	public static boolean isBlockedRV = false;
	public static boolean isBlockedInter = false;
	/**
	 * Default used until a blocking case reads the config's "rate".
	 */
	public static double memoryRate = 0.7;

	public static String optPublicStr = "";
	private Performance41th2Helper() { }

	private static class InstanceHolder {
		private final static Performance41th2Helper INSTANCE = new Performance41th2Helper();
	}

	public static Performance41th2Helper getInstance() { return Performance41th2Helper.InstanceHolder.INSTANCE; }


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

	public void getConfigFromDatatester() {
		if (isP5) {
			uploadP5WayNum();
			return;
		}
		// Any exception, including a failed "rate" read, is swallowed and skips the rest of the
		// method.
		try {
			JSONObject jsonObject = DataTesterHelper.getAbTestConfigAll(abTestKey);
			if (jsonObject.has(OPT_WAY_NUM)) {
				String optWayNum = jsonObject.getString(OPT_WAY_NUM);
				switch (optWayNum) {
					case "4112": //4112：屏蔽插屏
						// getDouble throws if "rate" is missing or not numeric, so the outer catch
						// ends the method before isBlockedInter is set, skipping the report and
						// the header.
						memoryRate = jsonObject.getDouble("rate");
						isBlockedInter = true;
						break;
					case "4113": //4113：屏蔽激励
						// Set before "rate" is read, so a missing rate still leaves isBlockedRV
						// true with memoryRate unchanged.
						isBlockedRV = true;
						memoryRate = jsonObject.getDouble("rate");
						break;
					case "4114": //4114：屏蔽激励和插屏
						isBlockedRV = true;
						isBlockedInter = true;
						memoryRate = jsonObject.getDouble("rate");
				}
				System.out.println("AptLog------optWayNum-----:"+optWayNum);
				System.out.println("AptLog------isBlockedRV-----:"+isBlockedRV);
				System.out.println("AptLog------isBlockedInter-----:"+isBlockedInter);
				System.out.println("AptLog------memoryRate-----:"+memoryRate);
				// The flag is read straight from MMKV; "0" is the default for a missing key.
				String isNeedExposure = VSPUtils.getInstance().getMMKV().getString("isNeedExposure_5040", "0");
				System.out.println("AptLog------isNeedExposure-----:"+isNeedExposure);
				if (StringUtils.equals("0", isNeedExposure)) {
					JSONArray jsonArray = null;
					try {
						// "4113" becomes the one-element array [4113].
						jsonArray = new JSONArray("[" + optWayNum + "]");
						JSONObject int_uniqAppend = new JSONObject();
						int_uniqAppend.put(SDK_WAY_NUM, jsonArray);
						GlDataManager.thinking.user_uniqAppend(int_uniqAppend);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					JSONObject jsonObjectAB = DataTesterHelper.getAbTestConfig(getABTestKey());
					System.out.println("AptLog----init32--getAbTestConfig-----:"+jsonObjectAB);
					// Written whatever the lookup returns, so the append happens once per stored
					// flag.
					VSPUtils.getInstance().getMMKV().putString("isNeedExposure_5040", "1");
				}
				updateHeaderInfoB();
			}
		} catch (Exception e) {

		}

	}
	public void updateHeaderInfoB() {
		// Unconditional: any fetched way number, including one that matches no case, sets tag "A".
		PerformanceHelper.setOptPublicStr("A");
	}
}
