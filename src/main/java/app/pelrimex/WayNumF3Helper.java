/*
 * Runs the F3 experiment for users whose s_optimize_userwaynum is not "normal", captured in the
 * static enabled when the singleton is built. onWaynumLoaded enables FpsTracker for waynums 6641
 * to 6644 and marks 6642 and 6643 as frame-rate limited. The other methods read that state:
 * applyFps caps the renderer at 20 FPS and reports once, closeLowFps undoes the low rate, and
 * startAdTrack starts the tracker. Any of them called before the callback sees fpsLimited as
 * false.
 */
package app.pelrimex;

import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import app.abtest.AdQBaseAbHelper;
import fps.FpsTracker;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.json.JSONObject;

/**
 * F3 实验：按路数开启帧率跟踪，部分路数限制帧率为 20
 */
public class WayNumF3Helper extends AdQBaseAbHelper {

    /**
     * Static and assigned only in the constructor, so it stays false until getInstance is first
     * called.
     */
    public static boolean enabled;
    private static final String TAG = "Perf66th5Helper";
    /**
     * Static and never reset, so once a limited waynum has loaded, later applyFps calls keep
     * capping the rate.
     */
    private static boolean fpsLimited = false;
    public static boolean firstRun = true;

    private WayNumF3Helper() {
        enabled = !"normal".equals(AppActivity.s_optimize_userwaynum);
    }

    public static WayNumF3Helper getInstance() {
        return WayNumF3Holder.get();
    }

    @Override
    protected String getWaynumKey() {
        return "s_opt_waynum";
    }

    @Override
    protected String getHitKey() {
        return "OPTF3";
    }

    @Override
    protected String getKeyTypeName() {
        return TAG;
    }

    @Override
    protected String getExcludedWaynum() {
        return "OPTF3_6645";
    }

    @Override
    protected void onWaynumLoaded(String waynum, JSONObject configObj) {
        try {
            if(!enabled) {
                return;
            }
            switch (waynum) {
                case "OPTF3_6642":
                case "OPTF3_6643":
                    FpsTracker.getInstance().enable();
                    fpsLimited = true;
                    break;
                case "OPTF3_6641":
                case "OPTF3_6644":
                    FpsTracker.getInstance().enable();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeLowFps() {
        if (fpsLimited) {
            Cocos2dxRenderer.closeLowFps();
        }
    }

    public void applyFps() {
        if (fpsLimited) {
            Cocos2dxRenderer.setFPS(20);
        }
        // The report is sent whether or not the cap was applied; only enabled gates it.
        reportOnce();
    }

    public void startAdTrack() {
        // Starts tracking for any enabled user, including waynums whose callback never enabled
        // FpsTracker.
        if(enabled) {
            FpsTracker.getInstance().start();
        }
    }

    public void reportOnce() {
        if(!enabled) {
            return;
        }
        if (firstRun) {
            reportExecute(AdJsonBuilder.getJsonBuilder(), true);
            firstRun = false;
        }
    }

    private static class WayNumF3Holder {
        private static final WayNumF3Helper instance = new WayNumF3Helper();

        public static WayNumF3Helper get() {
            return instance;
        }
    }
}
