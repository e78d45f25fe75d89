/*
 * Reads the s_adq_0502 A/B config, stores its way number as a user property, and for way number
 * 0522 or 0523 decides whether ads should be muted: 0522 checks whether other music is playing,
 * 0523 checks whether media volume is at least 80%. getConfigFromDatatester fetches the config and
 * passes the way number to initData, which sets the matching enable flag and isCloseAdVoice. When
 * that result is true, initData starts TalneTixManager, reports the chosen AdCloseVoiceType and
 * calls closeAdVoice. closeAdVoice asks the manager to mute the AppLovin SDK only when
 * initAdSDKSuccess and initTalneTix5AdCloseVoice are both true.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import android.os.Build;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinSdk;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdCloseVoiceType;
import com.renmeria.adqualitysdk.manager.MusicMonitorManager;

import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.datatester.BaseABHelper;
import org.cocos2dx.javascript.datatester.DataTesterHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated(since = "暂时先下线，后期择机启用")
public class TalneTix5AdCloseVoiceHelper extends BaseABHelper {
    private final String AB_TEST_KEY = "s_adq_0502";
    private final String WAY_NUM_KEY = "adq_way_num";
    /**
     * Way number from the most recent config read; it stays null if the config never held
     * adq_way_num.
     */
    private String wayNumKey;

    @Deprecated(since = "暂时先下线，后期择机启用")
    public boolean isEnable0522 = false;
    @Deprecated(since = "暂时先下线，后期择机启用")
    public boolean isEnable0523 = false;
    @Deprecated(since = "暂时先下线，后期择机启用")
    private boolean isCloseAdVoice = false;
    /**
     * Nothing in this class sets this flag to true, so closeAdVoice does nothing until other code
     * sets it and calls closeAdVoice again.
     */
    @Deprecated(since = "暂时先下线，后期择机启用")
    public volatile boolean initAdSDKSuccess = false;
    /**
     * Set only by initData after a positive check; together with initAdSDKSuccess it gates
     * closeAdVoice.
     */
    @Deprecated(since = "暂时先下线，后期择机启用")
    public volatile boolean initTalneTix5AdCloseVoice = false;

    private static class SingletonHolder {
        private static final TalneTix5AdCloseVoiceHelper instance = new TalneTix5AdCloseVoiceHelper();

        static TalneTix5AdCloseVoiceHelper get() {
            return instance;
        }
    }

    public static TalneTix5AdCloseVoiceHelper getInstance() {
        return SingletonHolder.get();
    }

    private TalneTix5AdCloseVoiceHelper() {
    }

    public boolean isCloseAdVoice() {
        return isCloseAdVoice;
    }

    /**
     * An empty or null way number returns before any flag changes; an unknown one leaves
     * adCloseVoiceType at TYPE_UN_KNOW and isCloseAdVoice unchanged.
     */
    private void initData(String params) {
        AdCloseVoiceType adCloseVoiceType = AdCloseVoiceType.TYPE_UN_KNOW;
        if (TextUtils.isEmpty(params)) {
            return;
        }
        switch (params) {
            case "0522":
                isEnable0522 = true;
                adCloseVoiceType = AdCloseVoiceType.TYPE_LISTENER_MUSIC;
                isCloseAdVoice = getListenerMusicState();
                break;
            case "0523":
                isEnable0523 = true;
                adCloseVoiceType = AdCloseVoiceType.TYPE_VOLUME_80;
                isCloseAdVoice = getVolume80State();
                break;
            default:
                break;
        }

        // Starting the manager and reporting come before closeAdVoice, because closeAdVoice calls
        // the manager and checks initTalneTix5AdCloseVoice.
        if (isCloseAdVoice) {
            initTalneTix5AdCloseVoice = true;
            TalneTixManager.getInstance().init(Cocos2dxActivity.getContext());
            TalneTixManager.getInstance().uploadAdCloseVoice(adCloseVoiceType, true, DemokApplication.platformType);
            closeAdVoice();
        }
    }

    public void getConfigFromDatatester() {
        // After either experiment flag is set, later calls return here and the decision is never
        // made again.
        if (isP5) {
            uploadP5WayNum();
            return;
        } else if (isEnable0522 || isEnable0523) {
            return;
        }

        try {
            JSONObject jsonObject = DataTesterHelper.getAbTestConfigAll(AB_TEST_KEY);
            if (jsonObject.has(WAY_NUM_KEY)) {
                wayNumKey = jsonObject.getString(WAY_NUM_KEY);
                if (!TextUtils.isEmpty(wayNumKey)) {
                    try {
                        // The way number is wrapped in brackets so that a comma-separated value
                        // becomes a JSON array; a parse failure only skips the user property, and
                        // the code below still runs.
                        JSONArray list = new JSONArray("[" + wayNumKey + "]");
                        JSONObject propertyJson = new JSONObject();
                        propertyJson.put(WAY_NUM_KEY, list);
                        GlDataManager.thinking.user_uniqAppend(propertyJson);
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                    DataTesterHelper.getAbTestConfig(AB_TEST_KEY);

                }
                // initData also runs for an empty way number, and returns at once in that case.
                initData(wayNumKey);
            }

        } catch (Exception e) {
        }
    }

    /**
     * 获取音乐播放状态（实验）
     *
     * @return true 音乐播放中 false 音乐播放暂停
     */
    public boolean getListenerMusicState() {
        try {
            boolean isMusicActive;
            // From API 26 the manager's Android 8 check for other music is used; older versions
            // use the init-time check. Any exception gives false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                isMusicActive = MusicMonitorManager.getInstance().isOtherMusicActiveForAndroid8();
            } else {
                isMusicActive = MusicMonitorManager.getInstance().isMusicActiveForInit();
            }

            return isMusicActive;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取当前音量是否达到80%
     */
    public boolean getVolume80State() {
        try {
            int mediaVolumePercentage = MusicMonitorManager.getInstance().getMediaVolumePercentage();
            // The threshold is inclusive: 80 returns true and 79 returns false.
            return mediaVolumePercentage >= 80;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void closeAdVoice() {
        // Returns silently unless the ad SDK and this experiment are both initialised.
        if (!initAdSDKSuccess || !initTalneTix5AdCloseVoice) {
            return;
        }
        try {
            // Whether and when the callback mutes the AppLovin SDK is decided by TalneTixManager.
            TalneTixManager.getInstance().closeAdVoice(() -> {
                AppLovinSdk.getInstance(Cocos2dxActivity.getContext()).getSettings().setMuted(true);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getABTestKey() {
        return AB_TEST_KEY;
    }

    @Override
    protected String getWayNumKey() {
        return WAY_NUM_KEY;
    }

    @Override
    protected String getLayerTypeKey() {
        return "layertype_0626_aqY";
    }

    public void configByLocalStore() {

    }
}
