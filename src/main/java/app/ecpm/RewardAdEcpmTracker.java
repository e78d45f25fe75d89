/*
 * Keeps the same session and day eCPM bookkeeping for rewarded ads, in static fields mirrored to
 * ConfigManager's store under keys starting with "reward_". initTracking or initAltTracking runs
 * at session start, and trigger 1 marks the day's first start, which moves the day max into the
 * last-day slot. recordEcpm or recordAltEcpm then runs after each revenue event, and each passes
 * the revenue to ConfigManager.saveRewardEcpm. Every ad unit shares the in-memory fields.
 */
package app.ecpm;

import com.zaldetec.juggle.common.utils.ConfigManager;

public class RewardAdEcpmTracker {

    /**
     * Zero at process start; -1 is what a read returns when the key has never been written.
     */
    private static volatile double sessionMaxEcpm = 0, dayMaxEcpm = 0,lastSessionMaxEcpm = 0,lastDayMaxEcpm = 0;
    private static volatile boolean hasShowedToday = false;

    private static void calculateDayMaxEcpm(String adUnit, double revenue) {
        if (hasShowedToday()) {
            // With a remembered day max of 1.2 and a revenue of 0.8, the day max stays 1.2. When
            // nothing is remembered, the -1 from storage loses to any non-negative revenue.
            dayMaxEcpm = Math.max(loadDayMaxEcpm(adUnit), revenue);
        } else {
            setHasShownToday(adUnit, true);
            // After recordEcpm this runs only when revenue is below the session max. After
            // recordAltEcpm it is what folds revenue into the session max.
            if (sessionMaxEcpm != revenue) {
                calculateSessionMaxEcpm(adUnit, revenue);
            }
            //取Session颖值
            dayMaxEcpm = sessionMaxEcpm;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("calculateRewardDayMaxEcpm: ");
        sb.append(dayMaxEcpm);
        // Written on every call so that the next process can read the day max back through
        // loadDayMaxEcpm.
        ConfigManager.getInstance().getMmkv().encode("reward_day_max_ecpm_"+adUnit, dayMaxEcpm);
    }

    private static void calculateSessionMaxEcpm(String adUnit, double revenue) {
        // Only raises the value. For example, a current 0.5 and a revenue of 2.0 store 2.0 under
        // the session key.
        sessionMaxEcpm = Math.max(sessionMaxEcpm, revenue);
        ConfigManager.getInstance().getMmkv().encode("reward_session_max_ecpm_"+adUnit, sessionMaxEcpm);

        StringBuilder sb = new StringBuilder();
        sb.append("calculateRewardSessionMaxEcpm: ");
        sb.append(sessionMaxEcpm);
    }

    private static double loadDayMaxEcpm(String adUnit) {
        // Any value that is not positive counts as unset, which makes the method read from storage
        // instead.
        if(dayMaxEcpm > 0) return dayMaxEcpm;
        return ConfigManager.getInstance().getMmkv().decodeDouble("reward_day_max_ecpm_"+adUnit, -1);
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
     * The session max is raised before calculateDayMaxEcpm runs, so on the day's first show the
     * day max equals the session max including this revenue.
     */
    public static void recordEcpm(String adUnit, double revenue) {
        StringBuilder sb = new StringBuilder();
        sb.append("saveRevenueDataByRv72022  ecpm: ");
        sb.append(revenue);
        calculateSessionMaxEcpm(adUnit,revenue);
        calculateDayMaxEcpm(adUnit,revenue);
        ConfigManager.saveRewardEcpm(adUnit,revenue);
    }

    /**
     * No direct session update is made here. Only the day's first show can raise the session max,
     * through calculateDayMaxEcpm.
     */
    public static void recordAltEcpm(String adUnit, double revenue) {
        StringBuilder sb = new StringBuilder();
        sb.append("saveRevenueDataByRv72122  ecpm: ");
        sb.append(revenue);
        calculateDayMaxEcpm(adUnit,revenue);
        ConfigManager.saveRewardEcpm(adUnit,revenue);
    }

    private static void setHasShownToday(String adUnit, boolean hasShown) {
        ConfigManager.getInstance().getMmkv().putBoolean("reward_has_showed_today_"+adUnit, hasShown);
    }

    public static void initTracking(int trigger, String adUnit) {
        // Taken from storage before any recording in this session, and the saved reward eCPM is
        // then cleared on every call.
        lastSessionMaxEcpm = ConfigManager.getInstance().getMmkv().decodeDouble("reward_session_max_ecpm_"+adUnit, -1);
        ConfigManager.saveRewardEcpm(adUnit,0);
        //如果是当天首次启动
        if(trigger == 1) {
            //先刷新最后一天的max ecpm
            lastDayMaxEcpm = loadDayMaxEcpm(adUnit);
            //重置当天状态
            hasShowedToday = false;
            // Saving the moved day max allows later continuing starts to reload it in the else
            // branch.
            ConfigManager.getInstance().getMmkv().encode("reward_last_day_max_ecpm_"+adUnit, lastDayMaxEcpm);
            setHasShownToday(adUnit,false);
        }else {
            // Every trigger except 1 reloads state. An unwritten flag reads as false and an
            // unwritten day max as -1.
            hasShowedToday = ConfigManager.getInstance().getMmkv().getBoolean("reward_has_showed_today_"+adUnit, false);
            lastDayMaxEcpm = ConfigManager.getInstance().getMmkv().decodeDouble("reward_last_day_max_ecpm_"+adUnit, -1);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("setSessionStartByRv72022  lastSessionMaxEcpm: ");
        sb.append(lastSessionMaxEcpm);
        sb.append(" lastDayMaxEcpm:");
        sb.append(lastDayMaxEcpm);
    }

    /**
     * Like initTracking, but it skips lastSessionMaxEcpm and clears the saved eCPM only on the
     * day's first start.
     */
    public static void initAltTracking(int trigger, String adUnit) {
        //如果是当天首次启动
        if(trigger == 1) {
            //先刷新最后一天的max ecpm
            lastDayMaxEcpm = loadDayMaxEcpm(adUnit);
            //重置当天状态
            hasShowedToday = false;
            ConfigManager.getInstance().getMmkv().encode("reward_last_day_max_ecpm_"+adUnit, lastDayMaxEcpm);
            setHasShownToday(adUnit,false);
            ConfigManager.saveRewardEcpm(adUnit,0);
        }else {
            hasShowedToday = ConfigManager.getInstance().getMmkv().getBoolean("reward_has_showed_today_"+adUnit, false);
            lastDayMaxEcpm = ConfigManager.getInstance().getMmkv().decodeDouble("reward_last_day_max_ecpm_"+adUnit, -1);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("setSessionStartByRv72122  lastDayMaxEcpm:");
        sb.append(lastDayMaxEcpm);
    }

}
