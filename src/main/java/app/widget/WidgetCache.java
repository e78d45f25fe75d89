/*
 * Keeps one process-wide JSON record of widget state under the "s_widget" key: install time, the
 * loop and gameLoop counters, and one entry per widget id. The constructor loads or seeds the
 * record, and setters write it back through save(). saveWidgetInfo only edits memory unless
 * saveNow is true, so callers such as updateWidgets must call save() afterwards. getSlotIndex
 * combines days since install with gameLoop to pick one of seven image sets.
 */
package app.widget;

import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;

import org.cocos2dx.javascript.JsonUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetCache {
    private String cachePrefix = "cache : ";
    private int version = 0;

    /**
     * Stays 0 until the first saveWidgetInfo call; with 0, daysSince returns 0, so the slot
     * depends on gameLoop alone.
     */
    private long installTime = 0;

    /**
     * Slot index recorded at the last top-grade refresh; updateWidgets reports a carousel event
     * when the current slot differs from it.
     */
    private int loop = 0;
    private int gameLoop = 0;

    /**
     * The pending flag only counts within 10000 ms of the last setPending call; see isPending.
     */
    private boolean pending = false;
    private long pendingTime = 0;
    private JSONObject root;
    private JSONObject widgetsInfos;

    /**
     * Unparsable or absent stored JSON seeds a fresh record with version 1 and loop 0 and writes
     * it at once. That fresh root has no "widgets_infos" key until saveWidgetInfo attaches the
     * map.
     */
    public WidgetCache() {

        try {
            String value = ConfigManager.getInstance().getMmkv().getString("s_widget", "");
            root = JsonUtils.parseJsonObject(value);
            if (root == null) {
                version = 1;
                widgetsInfos = new JSONObject();
                root = new JSONObject();
                root.put("version", version);
                root.put("loop", 0);
                save();
            } else {
                version = root.optInt("version", 0);
                widgetsInfos = root.optJSONObject("widgets_infos");
                installTime = root.optLong("installTime", 0);
                loop = root.optInt("loop", 0);
                gameLoop = root.optInt("gameLoop", 0);
                // An existing record without a widgets map still gets an empty one, so the widget
                // methods below can assume widgetsInfos is set.
                if (widgetsInfos == null) {
                    widgetsInfos = new JSONObject();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Lazy holder idiom: the instance, and the storage read in the constructor, are created on the
     * first call.
     */
    public static  WidgetCache getInstance(){
        return InstanceHolder.getInstance();
    }

    public void removeWidgetInfo(String widgetId){
        try {
            widgetsInfos.remove(widgetId);
            save();
        } catch (Exception ignored) {
        }
    }

    public int getLoop() {
        return loop;
    }

    /** 本地缓存的 widget 实例数 */
    public int getWidgetCount() {
        // Counts the keys in the widgets map, one per widget id saved so far.
        return widgetsInfos == null ? 0 : widgetsInfos.length();
    }

    /**
     * Days since install plus the gameLoop offset, wrapped into 0..6 to index the seven-entry
     * image arrays. Example: 9 days and gameLoop 2 give 11 % 7 = 4.
     */
    public int getSlotIndex() {
        int days = WidgetUpdater.daysSince(installTime);
        return (days + gameLoop) % 7;
    }

    public JSONObject getWidgetInfo(String widgetId) {
        try {
            // Returns the live stored object; an unknown id throws and yields null, which
            // updateWidgets treats as a first install.
            return widgetsInfos.getJSONObject(widgetId);
        } catch (Exception ignored) {
        }
        return null;
    }

    public boolean isPending() {
        // Example: setPending(true) at time T keeps this true until T + 10000 ms, after which it
        // reports false even though the flag stays set.
        return pending && (System.currentTimeMillis() - pendingTime) < 10000;
    }

    public void save() {
        if (root == null) return;
        try {
            ConfigManager.getInstance().getMmkv().putString("s_widget",
                    root.toString());
        } catch (Exception ignored) {
        }
    }

    public void setPending(boolean pending) {
        this.pending = pending;
        this.pendingTime = System.currentTimeMillis();
    }

    public void setGameLoop(int loop) {
        // The field changes only after the put and save succeed inside the try, so a failure
        // leaves the in-memory gameLoop unchanged.
        if (root == null) return;
        try {
            root.put("gameLoop", loop);
            save();
            this.gameLoop = loop;
        } catch (Exception ignored) {
        }
    }

    public void setLoop(int loop) {
        // Unlike setGameLoop, the field is updated before the null check, so memory and storage
        // can differ when root is null.
        this.loop = loop;
        if (root == null) return;
        try {
            root.put("loop", loop);
            save();
        } catch (JSONException ignored) {
        }
    }

    /**
     * Defers persistence; the caller must invoke save() for the change to reach storage.
     */
    public void saveWidget(int appWidgetId, WidgetItem widgetInfo) {
        saveWidgetInfo(appWidgetId, widgetInfo, false);
    }

    public void saveWidgetInfo(int appWidgetId, WidgetItem widgetInfo, boolean saveNow) {
        try {
            // The first widget ever saved stamps the install time that getSlotIndex counts days
            // from.
            if (root != null && (!root.has("installTime"))) {
                installTime = System.currentTimeMillis();
                root.put("installTime", installTime);
            }

            // A new id stores the whole item, including its id. An existing id is merged instead:
            // only non-empty fields overwrite, so an empty string keeps the stored value and the
            // id is never rewritten.
            if (widgetsInfos == null || (!widgetsInfos.has("" + appWidgetId))) {
                if (widgetsInfos == null) return;
                widgetsInfos.put("" + appWidgetId, widgetInfo.toJson());
            } else {
                JSONObject info = widgetsInfos.optJSONObject("" + appWidgetId);
                if (info != null) {
                    if (StringUtils.isNotEmpty(widgetInfo.getEmojiType())) {
                        info.put("emoji_type", widgetInfo.getEmojiType());
                    }
                    if (StringUtils.isNotEmpty(widgetInfo.getText())) {
                        info.put("text", widgetInfo.getText());
                    }
                    if (StringUtils.isNotEmpty(widgetInfo.getBackColor())) {
                        info.put("back_color", widgetInfo.getBackColor());
                    }
                    if (StringUtils.isNotEmpty(widgetInfo.getSize())) {
                        info.put("size", widgetInfo.getSize());
                    }
                }
            }
            if (root == null) return;
            // Reattaches the map, which a freshly seeded root does not yet contain.
            root.put("widgets_infos", widgetsInfos);
            if (saveNow) {
                save();
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * The class loader initialises this holder on its first use, which makes creation of the
     * single instance thread-safe without locking.
     */
    private static class InstanceHolder {
        private static final WidgetCache instance = new WidgetCache();

        static WidgetCache getInstance() {
            return instance;
        }
    }
}
