/*
 * Keeps widget state in one JSON object stored as a string in MMKV under s_widget, holding
 * version, loop, gameLoop, installTime and widgets_infos, a map from widget id to its settings. A
 * lazily created singleton loads it once and mirrors the fields in memory. When nothing parsable
 * is stored, it creates and saves a version-1 object. Updates write into the in-memory JSON first
 * and then persist the whole object through saveCache, except updateWidget, which saves only when
 * asked. The break-callback flag and its timestamp live only in memory and are lost on restart.
 */
package org.cocos2dx.javascript.widget;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

import org.cocos2dx.javascript.JSONUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HsWidgetCache {

    public static final String SP_NAME = "s_widget";


    private String TAG_EXPAND = "cache : ";

    // 版本
    private int version = 0;
    // Widget信息
    private JSONObject widgetInfoJSON;
    // 完整信息
    private JSONObject widgetJSON;
    // 安装时间
    private long installTime = 0;
    // 持续循环周期
    private int loop = 0;

    /**
     * Zero-based offset added to the day count in getNowLoop, persisted under gameLoop.
     */
    private int gameLoop = 0;
    // 舍弃回调
    private boolean isBreakCallback = false;
    // 设置舍弃回调的时间
    private long gameAddTime = 0;

    public HsWidgetCache() {
        try {
            // 1.加载mmkv中的数据
            String widgetStr = VSPUtils.getInstance().getMMKV().getString(SP_NAME, "");
            widgetJSON = JSONUtils.newJSONObject(widgetStr);

            // 2.解析
            if(widgetJSON == null){
                // A new store starts at version 1 with loop 0 and is saved at once. widgets_infos
                // is attached to the JSON only on the first updateWidget.
                version = 1;
                widgetInfoJSON = new JSONObject();
                widgetJSON = new JSONObject();
                widgetJSON.put("version", version);
                widgetJSON.put("loop", loop);
                // 刷新
                saveCache();
            }else {
                // Missing keys fall back to 0. widgetInfoJSON is the same object as the loaded
                // widgets_infos, so changes to it show up in the saved JSON.
                version = widgetJSON.optInt("version", 0);
                widgetInfoJSON = widgetJSON.optJSONObject("widgets_infos");
                installTime = widgetJSON.optLong("installTime", 0);
                loop = widgetJSON.optInt("loop", 0);
                gameLoop = widgetJSON.optInt("gameLoop", 0);
                // 补充
                if(widgetInfoJSON == null) {
                    widgetInfoJSON = new JSONObject();
                }
            }

        }catch (Exception e) {
        }
    }

    public static HsWidgetCache getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Holder idiom: the class loader creates the instance on the first getInstance call, so
     * construction is lazy and happens once.
     */
    private static class InstanceHolder {
        private final static HsWidgetCache instance = new HsWidgetCache();

        static HsWidgetCache getInstance() {
            return instance;
        }
    }

    /**
     * The removal reaches storage only once widgetInfoJSON is attached under widgets_infos, which
     * is true after loading or after any updateWidget call.
     */
    public void deleWidget(String id) {
        try {
            widgetInfoJSON.remove(id);
            saveCache();
        }catch (Exception e) {
        }
    }

    public int getCacheLoop() {
        return loop;
    }

    public int getLength() {
        // Returns 0 when loading failed before the map was set.
        return widgetInfoJSON == null ? 0 : widgetInfoJSON.length();
    }

    public int getNowLoop() {
        // Adds HsWidgetUtils.diffTimeDay(installTime) to gameLoop and wraps the sum to 0..6 when
        // it is non-negative. For example, a difference of 9 with gameLoop 2 gives 11 % 7 = 4.
        int loopIndex = ((HsWidgetUtils.diffTimeDay(installTime) + gameLoop)) % 7;
        return loopIndex;
    }

    public JSONObject getWidget(String id) {
        try {
            // An unknown id or a non-object entry makes getJSONObject throw, and the exception is
            // caught, so the method returns null.
            return widgetInfoJSON.getJSONObject(id);
        } catch (Exception e) {
        }
        return null;
    }

    public boolean isBreakCallback() {
        // True only within ten seconds of the last setBreakCallback call. A flag set at t and
        // checked at t+12s reads false even though it is still set.
        return isBreakCallback && System.currentTimeMillis() - gameAddTime < 10 * 1000;
    }

    /**
     * mmkv保存
     */
    public void saveCache() {
        // widgetJSON is null only when loading threw before an object was assigned.
        if (widgetJSON == null) {
            return;
        }

        try {
            VSPUtils.getInstance().getMMKV().putString(SP_NAME, widgetJSON.toString());
        } catch (Exception e) {
        }
    }

    public void setBreakCallback(boolean breakCallback) {
        isBreakCallback = breakCallback;
        // Every call restarts the window, including a call that clears the flag.
        gameAddTime = System.currentTimeMillis();
    }

    public void setGameLoop(int gameLoop) {
        if(widgetJSON == null) {
            return;
        }

        try {
            // The field changes only after the put succeeds, so a JSON failure leaves memory and
            // storage as they were.
            widgetJSON.put("gameLoop", gameLoop);
            // 刷新保存
            saveCache();
            this.gameLoop = gameLoop;
        } catch (Exception e) {
        }
    }

    /**
     * 更新当前轮次数
     */
    public void updateLoop(int loop) {
        // 1.存储当前轮数
        this.loop = loop;

        // The in-memory loop above is updated even when there is no JSON to persist it into.
        if(widgetJSON == null) {
            return;
        }

        try {
            // 2.JSON中替换
            widgetJSON.put("loop", loop);
            // 3.完成
            saveCache();
        } catch (JSONException e) {
        }
    }

    public void updateWidget(int appWidgetId, HsWidgetData data) {
        updateWidget(appWidgetId, data, false);
    }

    public void updateWidget(int appWidgetId, HsWidgetData data, boolean isSave) {
        try {
            // The first update of any widget stamps installTime. Later calls keep it because the
            // key then exists.
            if (widgetJSON != null && !widgetJSON.has("installTime")) {
                installTime = System.currentTimeMillis();
                widgetJSON.put("installTime", installTime);
            }

            // An existing id is merged field by field and empty values are skipped, so a blank
            // text keeps the old one.
            if (widgetInfoJSON != null && widgetInfoJSON.has("" + appWidgetId)) {
                JSONObject widgetTemp = widgetInfoJSON.optJSONObject("" + appWidgetId);
                if (widgetTemp != null) {
                    // emoji_type
                    if (StringUtils.isNotEmpty(data.getFace())) {
                        widgetTemp.put("emoji_type", data.getFace());
                    }

                    // text
                    if (StringUtils.isNotEmpty(data.getTxt())) {
                        widgetTemp.put("text", data.getTxt());
                    }

                    // back_color
                    if (StringUtils.isNotEmpty(data.getBg())) {
                        widgetTemp.put("back_color", data.getBg());
                    }

                    // size
                    if (StringUtils.isNotEmpty(data.getSize())) {
                        widgetTemp.put("size", data.getSize());
                    }
                }
            } else {
                if (widgetInfoJSON == null) {
                    return;
                }
                // A new id stores the full getJSONObject output, empty fields and id included.
                widgetInfoJSON.put("" + appWidgetId, data.getJSONObject());
            }

            // 替换
            if (widgetJSON == null) {
                return;
            }
            // Attaches widgetInfoJSON under widgets_infos, which a newly created store lacks until
            // this point.
            widgetJSON.put("widgets_infos", widgetInfoJSON);

            // Without isSave the change, including a new installTime, stays in memory until
            // another method calls saveCache. The two-argument overload passes false.
            if (isSave) {
                saveCache();
            }
        } catch (JSONException e) {
        }
    }
}
