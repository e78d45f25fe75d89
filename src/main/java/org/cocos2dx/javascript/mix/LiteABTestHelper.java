/*
 * Assigns the install to one of ten A/B groups, "5240" to "5249", and exposes the group with a
 * flag that is true for the first four groups. The single instance is built lazily through a
 * holder class, and all work happens in its constructor. A group already stored under OPT_AB_KEY
 * is reused; otherwise one is drawn from the clock and written back through VSPUtils. Callers only
 * read getOptWayNum and shouldCheckLite, and neither value changes after construction, since
 * initTestValue is private and only the constructor calls it.
 */
package org.cocos2dx.javascript.mix;

import android.os.SystemClock;

import com.zaldetec.juggle.common.utils.VSPUtils;

public class LiteABTestHelper {


    /**
     * The JVM initializes the holder class on the first call here, so the constructor runs once,
     * lazily, without explicit locking.
     */
    public static LiteABTestHelper getInstance() {
        return LiteABTestHelperHolder.getInstance55();
    }

    private static class LiteABTestHelperHolder {
        private static final LiteABTestHelper instance = new LiteABTestHelper();

        static LiteABTestHelper getInstance55() {
            return instance;
        }
    }

    private static final String OPT_WAY_NUM_5240 = "5240";
    private static final String OPT_WAY_NUM_5241 = "5241";
    private static final String OPT_WAY_NUM_5242 = "5242";
    private static final String OPT_WAY_NUM_5243 = "5243";
    private static final String OPT_WAY_NUM_5244 = "5244";
    private static final String OPT_WAY_NUM_5245 = "5245";
    private static final String OPT_WAY_NUM_5246 = "5246";
    private static final String OPT_WAY_NUM_5247 = "5247";
    private static final String OPT_WAY_NUM_5248 = "5248";
    private static final String OPT_WAY_NUM_5249 = "5249";
    public static final String OPT_AB_KEY = "s_opt_52_4";

    private volatile boolean isCheckLite = false;
    private volatile String optWayNum = null;

    private LiteABTestHelper() {
        optWayNum = VSPUtils.getInstance().getMMKV().getString(OPT_AB_KEY, null);
        if (optWayNum == null) {
            long tempTime = SystemClock.elapsedRealtime();
            // elapsedRealtime is never negative, so the remainder is 0 to 99 and each band of ten
            // maps to one group; e.g. 123457 ms gives 57, which falls in 50–59 and picks "5245".
            int tempModelInt = (int) (tempTime % 100);
            if (tempModelInt >= 0 && tempModelInt <= 9) {
                optWayNum = OPT_WAY_NUM_5240;
            } else if (tempModelInt >= 10 && tempModelInt <= 19) {
                optWayNum = OPT_WAY_NUM_5241;
            } else if (tempModelInt >= 20 && tempModelInt <= 29) {
                optWayNum = OPT_WAY_NUM_5242;
            } else if (tempModelInt >= 30 && tempModelInt <= 39) {
                optWayNum = OPT_WAY_NUM_5243;
            } else if (tempModelInt >= 40 && tempModelInt <= 49) {
                optWayNum = OPT_WAY_NUM_5244;
            } else if (tempModelInt >= 50 && tempModelInt <= 59) {
                optWayNum = OPT_WAY_NUM_5245;
            } else if (tempModelInt >= 60 && tempModelInt <= 69) {
                optWayNum = OPT_WAY_NUM_5246;
            } else if (tempModelInt >= 70 && tempModelInt <= 79) {
                optWayNum = OPT_WAY_NUM_5247;
            } else if (tempModelInt >= 80 && tempModelInt <= 89) {
                optWayNum = OPT_WAY_NUM_5248;
            } else if (tempModelInt >= 90) {
                optWayNum = OPT_WAY_NUM_5249;
            }
            VSPUtils.getInstance().putString(OPT_AB_KEY, optWayNum);
        }
        // Only groups 5240 to 5243 turn the check on, about 40% of fresh draws; a stored value
        // that matches none of the ten known strings leaves it off.
        if (OPT_WAY_NUM_5240.equals(optWayNum)
                || OPT_WAY_NUM_5241.equals(optWayNum)
                || OPT_WAY_NUM_5242.equals(optWayNum)
                || OPT_WAY_NUM_5243.equals(optWayNum)
        ) {
            initTestValue();
        }
    }

    private void initTestValue() {
        isCheckLite = true;
    }

    public String getOptWayNum() {
        return optWayNum;
    }

    public boolean shouldCheckLite() {
        return isCheckLite;
    }
}
