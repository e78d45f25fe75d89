/*
 * Holds the per-platform app ids for TDataManager.init; both default to null.
 */
package com.torlenex.game.datareport.core.api;

public class PaDataInitConfig {
    public String thinkingAppId = null;
    public String appsflyerAppId = null;
}
