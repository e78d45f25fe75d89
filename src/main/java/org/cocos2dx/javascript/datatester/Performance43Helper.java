/*
 * Turns on Cocos2dxActivity's isAbtest switch from a stored A/B way number and reports that number
 * once. getConfigFromDatatester fetches "s_opt_36", stores its way number under "opt_way_num_5016"
 * and appends it to the "sdk_way_num" user property until "isNeedExposure_5016" becomes "1".
 * configByLocalStore reads the stored value on a later call, so a fetched value takes effect only
 * then. updateHeaderInfoB sets tag "B" once configByLocalStore has found any non-empty value.
 */
package org.cocos2dx.javascript.datatester;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Performance43Helper extends BaseABHelper {
	/**
	 * True after configByLocalStore sees any non-empty stored way number.
	 */
	public static boolean isExposure = false;

	private Performance43Helper() {
	}

	private static class InstanceHolder {
		private final static Performance43Helper INSTANCE = new Performance43Helper();
	}

	public static Performance43Helper getInstance() {
		return Performance43Helper.InstanceHolder.INSTANCE;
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

	public void configByLocalStore(){
		String optWayNum = VSPUtils.getInstance().getString("opt_way_num_5016","");
		// An empty default means nothing has been fetched and stored yet.
		if(StringUtils.equals("",optWayNum)){
			return;
		}
		System.out.println("AptLog----configByLocalStore-----:"+optWayNum);
		switch (optWayNum) {
			// Only "4302" turns the switch on; other values never set it to false here.
			case "4302":
				Cocos2dxActivity.isAbtest = true;
				break;
		}
		isExposure = true;
		System.out.println("AptLog----init--Cocos2dxActivity.isAbtest-----:"+Cocos2dxActivity.isAbtest);
	}

	public void getConfigFromDatatester() {
		if (isP5) {
			uploadP5WayNum();
			return;
		}
		// Any exception is swallowed silently, keeping whatever was stored before it.
		try {
			JSONObject jsonObject = DataTesterHelper.getAbTestConfigAll(getABTestKey());
			if (jsonObject.has(getWayNumKey())) {
				String optWayNum = jsonObject.getString(getWayNumKey());

				VSPUtils.getInstance().putString("opt_way_num_5016", optWayNum);
				if (!StringUtils.equals("", optWayNum)) {
					// "0", the default, means the way number has not been reported yet.
					String needExposure = VSPUtils.getInstance().getString("isNeedExposure_5016", "0");
					System.out.println("AptLog------isNeedExposure-----:"+needExposure);
					if (StringUtils.equals("0", needExposure)) {
						JSONArray jsonArray = null;
						try {
							// "4302" becomes the one-element array [4302].
							jsonArray = new JSONArray("[" + optWayNum + "]");
							JSONObject int_uniqAppend = new JSONObject();
							int_uniqAppend.put("sdk_way_num", jsonArray);
							GlDataManager.thinking.user_uniqAppend(int_uniqAppend);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						JSONObject jsonObjectAB = DataTesterHelper.getAbTestConfig(getABTestKey());
						System.out.println("AptLog----init32--getAbTestConfig-----:"+jsonObjectAB);
						// If the lookup lacks the way-number key, the flag stays "0" and the
						// append repeats on the next call.
						if (jsonObjectAB.has(getWayNumKey())) {
							VSPUtils.getInstance().putString("isNeedExposure_5016", "1");
						}
					}
				}
				// Runs even when the way number is empty; the tag depends only on isExposure.
				updateHeaderInfoB();
			}
		} catch (Exception e) {

		}

	}
	public void updateHeaderInfoB() {
		if (isExposure) {
			setOptPublicStr("B");
		}
	}
}
