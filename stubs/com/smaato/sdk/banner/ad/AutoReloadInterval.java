// Stand-in for the Smaato banner auto-reload intervals (seconds).
package com.smaato.sdk.banner.ad;

public enum AutoReloadInterval {
    DISABLED(0), VERY_SHORT(10), SHORT(30), DEFAULT(60), LONG(120), VERY_LONG(240);

    private final int seconds;

    AutoReloadInterval(int seconds) {
        this.seconds = seconds;
    }

    public int getSeconds() {
        return seconds;
    }
}
