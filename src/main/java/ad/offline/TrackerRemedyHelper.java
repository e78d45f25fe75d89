/*
 * Keeps undelivered tracking URLs in a preferences store as one JSON list of (URL, event JSON)
 * pairs under a single key, and resends them in batches. saveTrackerList appends pairs, and
 * removeSuccessTracker drops a URL after a successful resend. reportOfflineTrackers sends the
 * first 20 entries through TrackUrlHelper, either at once or on the next connectivity-change
 * event. Save and remove are synchronized on the class, so their read-modify-write of the list
 * can't interleave; reading the list for a resend is not synchronized.
 */
package ad.offline;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.events.EventBus;
import app.events.EventListener;
import app.log.AdxLogger;
import app.cloudconfig.AdConfigHelper;
import ad.stats.AdFunnelStats;
import netmonitor.NetworkMonitor;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.GlobalStore;
import storage.PrefsStore;

public class TrackerRemedyHelper {
    private static final String AD_TRACKER = "ad_tracker";

    //load tracker data from sp
    private static String loadTrackerData(String key) {
        // Opens the store on each call. A missing key yields the empty string, which callers treat
        // as having no saved trackers.
        PrefsStore sp = new PrefsStore(GlobalStore.getAppContext(), "tracker_remedy_data");
        return sp.getString(key, "");
    }

    /**
     * Removes only the first pair whose URL equals the given one, so a URL saved twice needs two
     * successful resends to be cleared. The list is rewritten only when a pair was actually
     * removed. A parse or storage error is logged and leaves the stored list as it was.
     */
    public static synchronized void removeSuccessTracker(String tracker) {
        try {
            if (TextUtils.isEmpty(tracker)) {
                return;
            }

            String savedTrackerList = loadTrackerData(AD_TRACKER);
            if (AdxLogger.isDebugEnabled()) {
            }

            if (TextUtils.isEmpty(savedTrackerList) ) {
                AdxLogger.logDebug("TrackerRemedyHelper", "removeSuccessTrackerData return no tracker =" + tracker);
                return;
            }else {
                Gson gson = new Gson();
                ArrayList<Pair<String, JSONObject>> trackerList = gson.fromJson(savedTrackerList, new TypeToken<ArrayList<Pair<String, JSONObject>>>(){}.getType());

                Pair<String, JSONObject> needRemovePair = null;
                for (Pair<String, JSONObject> pair : trackerList) {
                    if (tracker.equals(pair.first)) {
                        needRemovePair = pair;
                        break;
                    }
                }

                if (needRemovePair != null) {
                    boolean isTrack = trackerList.remove(needRemovePair);

                    if (isTrack) {
                        String json = gson.toJson(trackerList);
                        saveTrackerData(AD_TRACKER, json);
                        if (AdxLogger.isDebugEnabled()) {
                            AdxLogger.logDebug("TrackerRemedyHelper", "removeSuccessTrackerData after remove track=" + json);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AdxLogger.logDebug("TrackerRemedyHelper", "removeSuccessTrackerData exception=" + e.getMessage());
        }
    }

    /**
     * Does nothing while the cloud switch forbids URL reporting. When needListenNetChange is set,
     * the resend waits for a connectivity-change event; otherwise it is started now on the
     * caller's thread.
     */
    public static void reportOfflineTrackers(Context context, boolean needListenNetChange, final int retryType) {
        if (AdConfigHelper.isForbidReportUrl()) {
            AdxLogger.logDebug("TrackerRemedyHelper", "reportOfflineTracker return switch is close");
            return;
        }

        AdxLogger.logDebug("TrackerRemedyHelper", "reportOfflineTracker needListenNetChange=" + needListenNetChange + ", retryType=" + retryType);
        if (needListenNetChange) {
            //注册网络监听，收到通知后上报数据然后取消注册
            EventBus.getInstance().addListener("connectivity_change", new EventListener() {
                @Override
                public void onEvent(String eventId, Object eventData) {
                    // Each listener handles one event: it resends, then unregisters the monitor
                    // and removes itself. Every waiting call adds its own listener, and each of
                    // them reports once.
                    reportSavedTrackers(retryType);
                    NetworkMonitor.unregister();
                    EventBus.getInstance().removeListener("connectivity_change", this);
                }
            });
            NetworkMonitor.register(context);
        } else {
            //直接上报
            reportSavedTrackers(retryType);
        }
    }

    private static void reportSavedTrackers(final int retryType){
        try {
            String saveTrackerList = loadTrackerData(AD_TRACKER);
            if (AdxLogger.isDebugEnabled()) {
            }

            if (TextUtils.isEmpty(saveTrackerList)) {
                return;
            }

            if (!TextUtils.isEmpty(saveTrackerList)) {
                Gson gson = new Gson();
                ArrayList<Pair<String, JSONObject>> trackerList = gson.fromJson(saveTrackerList, new TypeToken<ArrayList<Pair<String, JSONObject>>>(){}.getType());
                if (trackerList != null && !trackerList.isEmpty()) {
                    // At most 20 entries are sent per call. With 35 stored, entries 0 to 19 are
                    // sent and the other 15 wait for a later call. Sent entries stay stored until
                    // their resend succeeds, so failed ones are picked again next time. The copy
                    // below is needed because subList is a view of trackerList.
                    List<Pair<String, JSONObject>> subList = trackerList.subList(0, Math.min(20, trackerList.size()));
                    ArrayList<Pair<String, JSONObject>> uploadList = new ArrayList<Pair<String, JSONObject>>(subList);
                    if (AdxLogger.isDebugEnabled()) {
                        new StringBuilder().append("reportOfflineTracker uploadList size=").append(uploadList.size());
                    }

                    //伪装任务，进线程池进行网络请求
                    TrackUrlHelper.reportTrackUrls(AdAction.REMEDY, uploadList, retryType);
                }
            }
        } catch (Exception e) {
            AdxLogger.logDebug("TrackerRemedyHelper", "reportOfflineTracker exception=" + e.getMessage());
        }
    }

    private static void saveTrackerData(String key, String data) {
        PrefsStore sp = new PrefsStore(GlobalStore.getAppContext(), "tracker_remedy_data");
        sp.putString(key, data);
    }

    /**
     * Appends one pair per URL, with event JSON built by AdFunnelStats from adData and trackType,
     * after any pairs already stored. Nothing is deduplicated or trimmed, so the stored list grows
     * until entries are removed.
     */
    public static synchronized void saveTrackerList(List<String> trackerList, AdData adData, AdAction trackType) {
        try {
            //先取之前的缓存值
            String savedTrackerList = loadTrackerData(AD_TRACKER);
            if (AdxLogger.isDebugEnabled()) {
            }

            List<Pair<String, JSONObject>> trackerPairList = new ArrayList<>();
            Gson gson = new Gson();
            //如果之前没有老数据，直接新增，保存
            if (TextUtils.isEmpty(savedTrackerList)) {
                // With nothing stored, the new pairs alone are written; an empty trackerList
                // writes an empty JSON list.
                for (String tracker : trackerList) {
                    JSONObject eventJson = AdFunnelStats.getAdImpTrackResult(adData, tracker, trackType);
                    trackerPairList.add(new Pair<String, JSONObject>(tracker, eventJson));
                }

                String trackerJson = gson.toJson(trackerPairList);
                saveTrackerData(AD_TRACKER, trackerJson);
                if (AdxLogger.isDebugEnabled()) {
                    AdxLogger.logDebug("TrackerRemedyHelper", "saveTrackerListDataNoOldData after trackerJson="+trackerJson);
                }
            }else {
                //之前有老数据，先使用json解析，然后取老list，新增追加后保存
                JSONArray jsonArray = new JSONArray(savedTrackerList);
                // The JSONArray above is read only for the size log, but its constructor throws on
                // stored text that isn't a JSON array. The catch then logs the error, and the new
                // trackers are not saved. Gson reads the same text as the list to append to.
                trackerPairList = gson.fromJson(savedTrackerList, new TypeToken<ArrayList<Pair<String, JSONObject>>>(){}.getType());
                if (AdxLogger.isDebugEnabled()) {
                    AdxLogger.logDebug("TrackerRemedyHelper", "saveTrackerListDataWithOldData before save jsonArraySize=" + jsonArray.length());
                }
                for (String tracker : trackerList) {
                    JSONObject eventJson = AdFunnelStats.getAdImpTrackResult(adData, tracker, trackType);
                    trackerPairList.add(new Pair<String, JSONObject>(tracker, eventJson));
                }

                String trackerJson = gson.toJson(trackerPairList);
                saveTrackerData(AD_TRACKER, trackerJson);
                if (AdxLogger.isDebugEnabled()) {
                    AdxLogger.logDebug("TrackerRemedyHelper", "saveTrackerListDataWithOldData after trackerJsonSize="+trackerPairList.size());
                }
            }
        } catch (Exception e) {
            AdxLogger.logDebug("TrackerRemedyHelper", "saveTracker exception=" + e.getMessage());
        }
    }
}
