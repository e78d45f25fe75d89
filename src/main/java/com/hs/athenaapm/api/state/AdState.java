/*
 * Mutable holder of ad state that the app updates through AthenaAPM.getAdState. Each field is
 * volatile, so a write on one thread is seen by background readers. Fields still change one at a
 * time, though, so a reader can see a mix of old and new values across them.
 */
package com.hs.athenaapm.api.state;

/**
 * The ad state as the app reports it (platform, scene, which ads show, banner refresh). Every APM
 * record carries a copy of these values (UploadDataUtils).
 */
public class AdState {
    /**
     * Strings start empty rather than null until the app sets them, but a setter can still store
     * null.
     */
    private volatile String platformType = "";
    private volatile String adScene = "";
    private volatile boolean adShow;
    private volatile boolean bannerShow;
    private volatile int bannerFreshTime;
    private volatile boolean insertShow;

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public String getAdScene() {
        return adScene;
    }

    public void setAdScene(String adScene) {
        this.adScene = adScene;
    }

    public boolean isADShow() {
        return adShow;
    }

    public void setADShow(boolean adShow) {
        this.adShow = adShow;
    }

    public boolean isBannerShow() {
        return bannerShow;
    }

    public void setBannerShow(boolean bannerShow) {
        this.bannerShow = bannerShow;
    }

    public int getBannerFreshTime() {
        return bannerFreshTime;
    }

    public void setBannerFreshTime(int bannerFreshTime) {
        this.bannerFreshTime = bannerFreshTime;
    }

    public boolean isInsertShow() {
        return insertShow;
    }

    public void setInsertShow(boolean insertShow) {
        this.insertShow = insertShow;
    }
}
