/*
 * Holds one eCPM value paired with a long time value, both changeable through setters, and prints
 * them as "ecpm_time".
 */
package org.cocos2dx.javascript.model;

import androidx.annotation.NonNull;

public class JYEcpm {
    double ecpm;

    long time;

    public JYEcpm(double ecpm,long time) {
        this.ecpm = ecpm;
        this.time = time;
    }

    /**
     * Stores the same two fields as the other constructor with the parameters in reverse order;
     * Java picks the overload from the argument types, so (1.5, 100L) uses the first and (100L,
     * 1.5) uses this one.
     */
    public JYEcpm(long time,double ecpm) {
        this.ecpm = ecpm;
        this.time = time;
    }

    public double getEcpm() {
        return ecpm;
    }

    public long getTime() {
        return time;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @NonNull
    @Override
    public String toString() {
        // For example, ecpm 1.5 and time 100 give "1.5_100".
        return ecpm + "_" + time;
    }
}
