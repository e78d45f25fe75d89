/*
 * Mutable app state that the game updates through AthenaAPM.getAppState. The simple fields are
 * volatile single values. The A/B list is a StringBuilder that is read and appended only under
 * this object's lock, because a builder cannot be shared between threads without one.
 */
package com.hs.athenaapm.api.state;

/**
 * The app's state as the game reports it (foreground, scene, user tag, counts). Every APM record
 * carries a copy of these values (UploadDataUtils).
 */
public class AppState {
    /**
     * Counts as foreground until told otherwise.
     */
    private volatile boolean foreground = true;
    private volatile String appScene = "";
    private volatile String userTag = "";
    private volatile boolean newUser;
    private volatile int adNum;
    private final StringBuilder abTestNum = new StringBuilder();
    private volatile String gameWayNum = "";

    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public String getAppScene() {
        return appScene;
    }

    public void setAppScene(String appScene) {
        this.appScene = appScene;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(Boolean newUser) {
        // A null Boolean counts as not new instead of failing on unboxing.
        this.newUser = newUser != null && newUser;
    }

    public int getAdNum() {
        return adNum;
    }

    public void setAdNum(int adNum) {
        this.adNum = adNum;
    }

    /**
     * The A/B tests received so far, comma separated in the order they came.
     */
    public synchronized String getAbTestNum() {
        return abTestNum.toString();
    }

    public synchronized void addAbTestNum(String abTest) {
        if (abTest == null || abTest.isEmpty()) {
            return;
        }
        // A comma goes only between entries: adding "a" then "b" gives "a,b". A repeat is kept, so
        // "a" twice gives "a,a", and null or empty adds nothing.
        if (abTestNum.length() > 0) {
            abTestNum.append(',');
        }
        abTestNum.append(abTest);
    }

    public String getGameWayNum() {
        return gameWayNum;
    }

    public void setGameWayNum(String gameWayNum) {
        this.gameWayNum = gameWayNum;
    }
}
