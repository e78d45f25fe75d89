/*
 * Applies a stored A/B way number to DemokApplication's isInitFireBase, isInitAppsFlyer and
 * isInitHSTrack flags and to the HS event switch, and reports that number. getConfigFromDatatester
 * fetches the "s_opt_40" config, stores its way number under "opt_way_5036" and appends it to the
 * "sdk_way_num" user property until "isExposure_5036" is "1". configByLocalStore40C reads the
 * stored value on a later call, so a newly fetched value takes effect only then. updateHeaderInfoC
 * sets header tag "C" if that call found a value.
 */
package org.cocos2dx.javascript.datatester;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.DemokApplication;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Performance40CHelper extends BaseABHelper {

	/**
	 * Holds the last value configByLocalStore40C read from storage; getConfigFromDatatester uses a
	 * local of the same name and leaves this field unchanged.
	 */
	public static String optWayNum = "";
	public static boolean isExposure = false;

	public static String optPublicStr = "";

	private Performance40CHelper() {
	}

	private static class InstanceHolder {
		private final static Performance40CHelper INSTANCE = new Performance40CHelper();
	}

	public static Performance40CHelper getInstance() {
		return Performance40CHelper.InstanceHolder.INSTANCE;
	}

	@Override
	protected String getWayNumKey() {
		return "opt_way_num";
	}

	@Override
	protected String getABTestKey() {
		return "s_opt_40";
	}

	@Override
	protected String getLayerTypeKey() {
		return "layertype_0626_optY";
	}

	public void configByLocalStore40C(){
		// Reads what getConfigFromDatatester stored earlier, so on a first run with nothing stored
		// it finds "" and returns early.
		optWayNum = VSPUtils.getInstance().getString("opt_way_5036","");
		if(StringUtils.equals("",optWayNum)){
			return;
		}
		System.out.println("--configByLocalStore40C-----:"+optWayNum);
		switch (optWayNum) {
			// "4741" and "4743" turn all three inits and the HS event on, and "4742" turns them
			// off; any other value leaves the flags as they were.
			case "4741":
			case "4743":
				DemokApplication.isInitFireBase = true;
				DemokApplication.isInitAppsFlyer = true;
				DemokApplication.isInitHSTrack = true;
				VSPUtils.getInstance().setStartHsEvent(true);
				break;
			case "4742":
				DemokApplication.isInitFireBase = false;
				DemokApplication.isInitAppsFlyer = false;
				DemokApplication.isInitHSTrack = false;
				VSPUtils.getInstance().setStartHsEvent(false);
				break;
		}
		// Set for any non-empty stored value, including one that matches no case.
		isExposure = true;
	}
	public void getConfigFromDatatester() {
		if (isP5) {
			uploadP5WayNum();
			return;
		}
		// Any exception is swallowed silently; this class makes no header update on this path.
		try {
			JSONObject jsonObject = DataTesterHelper.getAbTestConfigAll(getABTestKey());
			if (jsonObject.has(getWayNumKey())) {
				String optWayNum = jsonObject.getString(getWayNumKey());
				VSPUtils.getInstance().putString("opt_way_5036", optWayNum);
				if (!StringUtils.equals("", optWayNum)) {
					// "0", also the default, means the way number has not been reported yet.
					String isNeedExposure = VSPUtils.getInstance().getString("isExposure_5036", "0");
					System.out.println("AptLog----init32--isNeedExposure-----:"+isNeedExposure);
					if (StringUtils.equals("0", isNeedExposure)) {
						JSONArray jsonArray = null;
						try {
							// "4741" becomes the one-element array [4741].
							jsonArray = new JSONArray("[" + optWayNum + "]");
							JSONObject int_uniqAppend = new JSONObject();
							int_uniqAppend.put("sdk_way_num", jsonArray);
							GlDataManager.thinking.user_uniqAppend(int_uniqAppend);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						JSONObject jsonObjectAB = DataTesterHelper.getAbTestConfig(getABTestKey());
						System.out.println("AptLog----init32--getAbTestConfig-----:"+jsonObjectAB);
						// The flag is set only when this lookup has the way-number key; otherwise
						// the append is retried on the next call.
						if (jsonObjectAB.has(getWayNumKey())) {
							VSPUtils.getInstance().putString("isExposure_5036", "1");
						}
					}
				}
			}
		} catch (Exception e) {

		}

	}
	public void updateHeaderInfoC() {
		if (isExposure) {
			setOptPublicStr("C");
		}
	}
}
