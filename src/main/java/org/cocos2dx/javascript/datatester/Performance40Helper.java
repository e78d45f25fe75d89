/*
 * Switches ThinkingData FPS sampling by A/B way number and reports that number.
 * getConfigFromDatatester fetches "s_opt_36" and applies the FPS setting at once. It then stores
 * the way number under "opt_way_num_5010" and appends it to the "sdkwaynum" user property until
 * "isNeedExposure_5010" is "1". configByLocalStore40 replays the stored value on a later start.
 * These "_5010" keys are the same ones Performance40AHelper reads and writes, so the two helpers
 * share one stored way number.
 */
package org.cocos2dx.javascript.datatester;

import cn.thinkingdata.android.utils.TDLog;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class Performance40Helper extends BaseABHelper {
	public static boolean isExposure = false;

	public static String optPublicStr = "";

	private Performance40Helper() {
	}

	private static class InstanceHolder {
		private final static Performance40Helper INSTANCE = new Performance40Helper();
	}

	public static Performance40Helper getInstance() {
		return Performance40Helper.InstanceHolder.INSTANCE;
	}

	public void configByLocalStore40(){
		String optWayNum = VSPUtils.getInstance().getString("opt_way_num_5010","");
		if(StringUtils.equals("",optWayNum)){
			return;
		}
		System.out.println("AptLog--checkFPS--init--configByLocalStore40-----:"+optWayNum);
		// "4012" disables FPS collection and "4013" sets the FPS time to 4000; any other value
		// leaves TDLog untouched but still marks exposure.
		switch (optWayNum) {
			case "4012":
				TDLog.setEnableGetFps(false);
				break;
			case "4013":
				TDLog.setGetFpsTime(4000);
				break;
		}
		isExposure = true;
	}

	@Override
	protected String getWayNumKey() {
		return "opt_way_num";
	}

	@Override
	protected String getABTestKey() {
		return "s_opt_36";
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
		// Any exception is swallowed, keeping whatever settings and stored values were applied
		// before it.
		try {
			JSONObject jsonObject = DataTesterHelper.getAbTestConfigAll(getABTestKey());
			if (jsonObject.has(getWayNumKey())) {
				String optWayNum = jsonObject.getString(getWayNumKey());
				// Applying the setting here lets it take effect in the current run without waiting
				// for configByLocalStore40.
				switch (optWayNum) {
					case "4012":
						TDLog.setEnableGetFps(false);
						break;
					case "4013":
						TDLog.setGetFpsTime(4000);
						break;
				}
				VSPUtils.getInstance().putString("opt_way_num_5010", optWayNum);
				if (!StringUtils.equals("", optWayNum)) {
					// This local string shadows the static flag; "0", the default, means the way
					// number has not been reported yet.
					String isExposure = VSPUtils.getInstance().getString("isNeedExposure_5010", "0");
					System.out.println("AptLog----init32--isNeedExposure-----:"+isExposure);
					if (StringUtils.equals("0", isExposure)) {
						JSONArray jsonArray = null;
						try {
							// "4012" becomes the one-element array [4012].
							jsonArray = new JSONArray("[" + optWayNum + "]");
							JSONObject int_uniqAppend = new JSONObject();
							int_uniqAppend.put("sdkwaynum", jsonArray);
							GlDataManager.thinking.user_uniqAppend(int_uniqAppend);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						JSONObject jsonObjectAB = DataTesterHelper.getAbTestConfig(getABTestKey());
						System.out.println("AptLog----init32--getAbTestConfig-----:"+jsonObjectAB);
						// Without the way-number key in this lookup the flag stays "0" and the
						// append repeats on the next call.
						if (jsonObjectAB.has(getWayNumKey())) {
							VSPUtils.getInstance().putString("isNeedExposure_5010", "1");
						}
					}
				}
				// Runs even for an empty way number; the tag is set only if configByLocalStore40
				// found a stored value earlier.
				updateHeaderInfoB();
			}
		} catch (Exception e) {

		}

	}
	public void updateHeaderInfoB() {
		if (isExposure) {
			// Calls PerformanceHelper's setter rather than an inherited one.
			PerformanceHelper.setOptPublicStr("B");
		}
	}
}
