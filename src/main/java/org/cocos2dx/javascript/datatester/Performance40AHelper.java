/*
 * Maps an A/B way number to a crash-catch switch and reports which way number the user received.
 * getConfigFromDatatester fetches the "s_opt_36" config, stores its way number under
 * "opt_way_num_5010" and appends it to the "sdkwaynum" user property while "isNeedExposure_5010"
 * is "0". On a later call, configByLocalStore40A reads that stored value to set isOpenCatch and
 * isExposure, and updateHeaderInfoB turns isExposure into header tag "B". Performance40Helper
 * reads and writes the same two "_5010" keys, so both classes share one stored way number.
 */
package org.cocos2dx.javascript.datatester;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class Performance40AHelper extends BaseABHelper {

	/**
	 * Set only for stored way number "4002"; nothing here resets it.
	 */
	public static boolean isOpenCatch = false;
	/**
	 * True once any non-empty way number has been read from storage; it gates the "B" header tag.
	 */
	public static boolean isExposure = false;

	public static String optPublicStr = "";

	private Performance40AHelper() {
	}

	private static class InstanceHolder {
		private final static Performance40AHelper INSTANCE = new Performance40AHelper();
	}

	public static Performance40AHelper getInstance() {
		return Performance40AHelper.InstanceHolder.INSTANCE;
	}

	public void configByLocalStore40A(){
		String optWayNum = VSPUtils.getInstance().getString("opt_way_num_5010","");
		// An empty default means no config has been stored yet, so nothing is switched on.
		if(StringUtils.equals("",optWayNum)){
			return;
		}
		System.out.println("AptLog----configByLocalStore40-----:"+optWayNum);
		switch (optWayNum) {
			case "4002":
				isOpenCatch = true;
				break;
		}
		// Reached for every non-empty value, not just "4002": a stored "4001" still marks the user
		// as exposed.
		isExposure = true;
		System.out.println("AptLog----init--isOpenCatch-----:"+isOpenCatch);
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
		// Any exception from the fetch or storage calls is swallowed silently, keeping whatever
		// was written before it.
		try {
			// Any other user property value skips the fetch entirely, so nothing is stored or
			// reported.
			if (!StringUtils.equals("CrashNotCatch", AppActivity.userProperties)) return;
			JSONObject jsonObject = DataTesterHelper.getAbTestConfigAll(getABTestKey());
			if (jsonObject.has(getWayNumKey())) {
				String optWayNum = jsonObject.getString(getWayNumKey());
				VSPUtils.getInstance().putString("opt_way_num_5010", optWayNum);
				if (!StringUtils.equals("", optWayNum)) {
					// This local string shadows the static isExposure flag; "0", also the default,
					// means the way number has not been reported yet.
					String isExposure = VSPUtils.getInstance().getString("isNeedExposure_5010", "0");
					System.out.println("AptLog----init32--isNeedExposure-----:"+isExposure);
					if (StringUtils.equals("0", isExposure)) {
						JSONArray jsonArray = null;
						try {
							// Bracketing the text turns "4002" into the one-element array [4002];
							// a parse failure is caught so the lookup below still runs.
							jsonArray = new JSONArray("[" + optWayNum + "]");
							JSONObject int_uniqAppend = new JSONObject();
							int_uniqAppend.put("sdkwaynum", jsonArray);
							GlDataManager.thinking.user_uniqAppend(int_uniqAppend);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						JSONObject jsonObjectAB = DataTesterHelper.getAbTestConfig(getABTestKey());
						System.out.println("AptLog----init32--getAbTestConfig-----:"+jsonObjectAB);
						// The flag becomes "1" only when this lookup contains the way-number key;
						// otherwise the append repeats on the next call.
						if (jsonObjectAB.has(getWayNumKey())) {
							VSPUtils.getInstance().putString("isNeedExposure_5010", "1");
						}
					}
				}
				// Runs even for an empty way number; the tag depends only on isExposure, which
				// configByLocalStore40A must already have set.
				updateHeaderInfoB();
			}
			return;
		} catch (Exception e) {
		}

	}
	public void updateHeaderInfoB() {
		if (isExposure) {
			setOptPublicStr("B");
		}
	}
}
