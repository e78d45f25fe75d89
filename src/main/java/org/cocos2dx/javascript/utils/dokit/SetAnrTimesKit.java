/*
 * Debug-panel entry built on AbstractSetWayNumKit that reports the stored "anr_times" counter from
 * VSPUtils as its current value. Each setWayNum call increments that counter by one and saves it.
 * The string passed to setWayNum is ignored, so any input takes the count from n to n + 1.
 */
package org.cocos2dx.javascript.utils.dokit;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.zaldetec.juggle.R;
import com.zaldetec.juggle.common.utils.VSPUtils;

public class SetAnrTimesKit extends AbstractSetWayNumKit {

    @Override
    protected String getWayNum() {
        // A missing key reads as 0, so before any increment the value reported is "0".
        int anr_times = VSPUtils.getInstance().getInt("anr_times", 0);
        return String.valueOf(anr_times);
    }

    @Override
    protected void setWayNum(String anrTimes, Activity activity) {
        // Reads, increments and writes back in three separate steps, so the stored value is always
        // the last read plus one.
        int anr_times = VSPUtils.getInstance().getInt("anr_times", 0);
        anr_times++;
        VSPUtils.getInstance().putInt("anr_times", anr_times);
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return R.string.title_set_anrtimes;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }
}
