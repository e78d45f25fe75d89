/*
 * Tracks the highest interstitial eCPM seen in the current session and in the current day, holding
 * it in static fields that are mirrored into the store from ConfigManager under keys ending in the
 * ad unit. An init method runs at session start: with trigger 1 it moves the day maximum into the
 * last-day slot and clears the shown-today flag, and otherwise it reloads both from storage. The
 * record methods update the maxima after each revenue event and pass the revenue on to
 * ConfigManager.saveInterEcpm. The in-memory fields are not keyed by ad unit, so all units share
 * them.
 */
package app.ecpm;

import com.zaldetec.juggle.common.utils.ConfigManager;

public class InsertAdEcpmTracker {

    /**
     * All four start at zero in each process, while reads of keys that were never written return
     * -1. The two last* values are set only by the init methods.
     */
    private static volatile double sessionMaxEcpm = 0, dayMaxEcpm = 0,lastSessionMaxEcpm = 0,lastDayMaxEcpm = 0;
    private static volatile boolean hasShowedToday = false;

    //当天已展示过则取日最大值与本次收益中的较大者，否则取本次session最大值
    private static void calculateDayMaxEcpm(String adUnit, double revenue) {
        if (hasShowedToday()) {
            // loadDayMaxEcpm returns the in-memory maximum when it is positive, and otherwise the
            // stored value or -1. For example, a stored 2.5 and a revenue of 3.0 give 3.0.
            dayMaxEcpm = Math.max(loadDayMaxEcpm(adUnit), revenue);
        } else {
            // Only the stored flag is set here. The in-memory flag is read back by the next
            // initFs72022 or initFs72122 without trigger 1, so later calls in this
            // session take this branch again.
            setHasShownToday(adUnit, true);
            // Coming from recordFs72022Ecpm, the session max already includes revenue. This
            // therefore only runs when revenue is below it, or when the call came from
            // recordFs72122Ecpm.
            if (sessionMaxEcpm != revenue) {
                calculateSessionMaxEcpm(adUnit, revenue);
            }
            //取Session颖值
            dayMaxEcpm = sessionMaxEcpm;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("calculateInsertDayMaxEcpm: ");
        sb.append(dayMaxEcpm);
        // Persisted on every call, so a later process can pick it up through loadDayMaxEcpm while
        // dayMaxEcpm is still 0 in memory.
        ConfigManager.getInstance().getMmkv().encode("insert_day_max_ecpm_"+adUnit, dayMaxEcpm);
    }

    private static void calculateSessionMaxEcpm(String adUnit, double revenue) {
        // Never lowers the value: a session max of 4.0 and a revenue of 1.5 leave 4.0, and 4.0 is
        // written back to storage.
        sessionMaxEcpm = Math.max(sessionMaxEcpm, revenue);
        ConfigManager.getInstance().getMmkv().encode("insert_session_max_ecpm_"+adUnit, sessionMaxEcpm);

        StringBuilder sb = new StringBuilder();
        sb.append("calculateInsertSessionMaxEcpm: ");
        sb.append(sessionMaxEcpm);
    }

    private static double loadDayMaxEcpm(String adUnit) {
        // A value of 0 or below counts as unset, so a process that has recorded nothing yet falls
        // through to storage.
        if(dayMaxEcpm > 0) return dayMaxEcpm;
        return ConfigManager.getInstance().getMmkv().decodeDouble("insert_day_max_ecpm_"+adUnit, -1);
    }

    public static double getLastDayMaxEcpm() {
        return lastDayMaxEcpm;
    }

    public static double getLastSessionMaxEcpm() {
        return lastSessionMaxEcpm;
    }

    public static boolean hasShowedToday() {
        return hasShowedToday;
    }


    /**
     * Updates the session max before the day max, so on the day's first show the day max starts
     * from a session max that already includes this revenue.
     */
    public static void recordFs72022Ecpm(String adUnit, double revenue) {
        StringBuilder sb = new StringBuilder();
        sb.append("saveRevenueDataByFs72022  ecpm: ");
        sb.append(revenue);
        calculateSessionMaxEcpm(adUnit,revenue);
        calculateDayMaxEcpm(adUnit,revenue);
        ConfigManager.saveInterEcpm(adUnit,revenue);
    }

    /**
     * Skips the direct session update. On the day's first show, calculateDayMaxEcpm still folds
     * the revenue into the session max; on later shows the session max stays unchanged.
     */
    public static void recordFs72122Ecpm(String adUnit, double revenue) {
        StringBuilder sb = new StringBuilder();
        sb.append("saveRevenueDataByFs72122  ecpm: ");
        sb.append(revenue);
        calculateDayMaxEcpm(adUnit,revenue);
        ConfigManager.saveInterEcpm(adUnit,revenue);
    }

    private static void setHasShownToday(String adUnit, boolean hasShown) {
        ConfigManager.getInstance().getMmkv().putBoolean("insert_has_showed_today_"+adUnit, hasShown);
    }

    /**
     * Reads the stored session max before this session records anything, so it reflects earlier
     * sessions. It then resets the saved interstitial eCPM to 0 on every call, whatever the
     * trigger.
     */
    public static void initFs72022(int trigger, String adUnit) {
        lastSessionMaxEcpm = ConfigManager.getInstance().getMmkv().decodeDouble("insert_session_max_ecpm_"+adUnit, -1);
        ConfigManager.saveInterEcpm(adUnit,0);
        //如果是当天首次启动
        if(trigger == 1) {
            //先刷新最后一天的max ecpm
            lastDayMaxEcpm = loadDayMaxEcpm(adUnit);
            //重置当天状态
            hasShowedToday = false;
            // Storing the moved value lets later starts with a trigger other than 1 restore
            // lastDayMaxEcpm in the else branch.
            ConfigManager.getInstance().getMmkv().encode("insert_last_day_max_ecpm_"+adUnit, lastDayMaxEcpm);
            setHasShownToday(adUnit,false);
        }else {
            // Any trigger other than 1 counts as a continuing day. Missing keys give false and -1.
            hasShowedToday = ConfigManager.getInstance().getMmkv().getBoolean("insert_has_showed_today_"+adUnit, false);
            lastDayMaxEcpm = ConfigManager.getInstance().getMmkv().decodeDouble("insert_last_day_max_ecpm_"+adUnit, -1);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("setSessionStartByFs72022  lastSessionMaxEcpm: ");
        sb.append(lastSessionMaxEcpm);
        sb.append(" lastDayMaxEcpm:");
        sb.append(lastDayMaxEcpm);
    }

    /**
     * Same as initFs72022, except that lastSessionMaxEcpm is not read and the saved eCPM is reset
     * only on the day's first start.
     */
    public static void initFs72122(int trigger, String adUnit) {
        //如果是当天首次启动
        if(trigger == 1) {
            //先刷新最后一天的max ecpm
            lastDayMaxEcpm = loadDayMaxEcpm(adUnit);
            //重置当天状态
            hasShowedToday = false;
            ConfigManager.getInstance().getMmkv().encode("insert_last_day_max_ecpm_"+adUnit, lastDayMaxEcpm);
            setHasShownToday(adUnit,false);
            ConfigManager.saveInterEcpm(adUnit,0);
        }else {
            hasShowedToday = ConfigManager.getInstance().getMmkv().getBoolean("insert_has_showed_today_"+adUnit, false);
            lastDayMaxEcpm = ConfigManager.getInstance().getMmkv().decodeDouble("insert_last_day_max_ecpm_"+adUnit, -1);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("setSessionStartByFs72122 lastDayMaxEcpm:");
        sb.append(lastDayMaxEcpm);
    }

}
