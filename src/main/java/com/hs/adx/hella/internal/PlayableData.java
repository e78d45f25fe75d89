/*
 * Turns a playable-ad JSON object into flat, typed fields for three phases, prompt, game and
 * endcard, plus top-level settings that are mostly game_ prefixed. The constructor is the only
 * entry point. It reads the "prompt", "game" and "endcard" sub-objects in that order, then the
 * top-level keys, then keeps "ext". Each private parse method writes straight into the instance
 * fields. After construction the object is read through getters, and the one setter,
 * setGameVolDefault, replaces the parsed default volume.
 */
package com.hs.adx.hella.internal;

import app.log.AdxLogger;
import com.hs.adx.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可玩广告数据
 */
@SuppressWarnings("unused")
public class PlayableData {
    private int playableTmpl;
    private JSONObject gameJson;
    private JSONObject promptJson;
    private JSONObject endcardJson;
    private JSONObject extJson;
    /**
     * Each of these three is built only when its section has a "control_btn" object, so any of
     * them may be null.
     */
    private AdxControlButtonData promptControlBtn;
    private AdxControlButtonData gameControlBtn;
    private AdxControlButtonData endcardControlBtn;
    private int promptUnmuteDelayMs;
    private int promptIsMuted;
    private String promptUrl;
    private JSONArray promptCtaArray;
    private int promptType;
    private int promptCtaType;
    private String promptCtaIcon;
    private String promptCtaBtnTxt;
    /**
     * Like the control buttons, overlay and tooltip stay null when their JSON objects are absent.
     */
    private OverlayData promptOverlay;
    private TooltipData promptTooltip;
    private int promptClickableAreaPct;
    private int gameCountdownTimeMs;
    private int gameLoadDelayMs;
    private int gameIsMuted;
    private int gameMarkReadyImmediately;
    private int gameUnmuteDelayMs;
    private int gameClickableAreaPct;
    private String gameUrl;
    private int gameType;
    private String gameCountdownIcon;
    private boolean gameSkipEnable;
    private int gameSkipDelay;
    private boolean gameCountdownEnable;
    private int gameCountdownLimit;
    private boolean gameVolEnable;
    private int gameVolDefault;
    private String gameVolIconMute;
    private String gameVolIconActive;
    private String gameSkipIcon;
    private AdImageInfo endcardCta;
    private int endcardIconClickable;
    private int endcardTextClickable;
    private int endcardClickableAreaPct;
    private String endcardBtnTxt;
    private String endcardIcon;
    private String endcardTitle;
    private String endcardDesc;
    private String endcardImageBtn;
    private String endcardImage;
    private int endcardCloseDelay;
    private int endcardType;
    // 可玩广告 UI 版本号
    private int uiVer;

    /**
     * Any exception stops parsing at the point where it occurs and is only logged, so the object
     * can be partly filled. For example, a failure inside parseGame leaves the endcard, common and
     * ext fields at their defaults.
     */
    public PlayableData(JSONObject playableJson) {
        // A null argument yields an object whose getters all return 0, false or null.
        if (playableJson != null) {
            try {
                promptJson = playableJson.optJSONObject("prompt");
                parsePrompt(promptJson);

                // The field must be assigned before parseGame runs, because parseGame tests the
                // gameJson field rather than its argument.
                gameJson = playableJson.optJSONObject("game");
                parseGame(gameJson);

                endcardJson = playableJson.optJSONObject("endcard");
                parseEndcard(endcardJson);

                // Top-level keys are read after the three sections, so a throw in any section also
                // skips them.
                parseCommon(playableJson);

                extJson = playableJson.optJSONObject("ext");
            } catch (Exception e) {
                // Logs and swallows the error, so callers get no failure signal and must cope with
                // default values.
                AdxLogger.logThrowable("PlayableData", e);
            }
        }
    }

    /**
     * 解析服务端返回的 endcard 数据
     */
    private void parseEndcard(JSONObject jsonObject) {
        // An absent "endcard" leaves every endcard field at its default, with endcardControlBtn
        // and endcardCta both null.
        if (jsonObject == null) return;
        endcardType = jsonObject.optInt("type");
        endcardIcon = CommonUtils.getJsonString(jsonObject, "icon");
        endcardImage = CommonUtils.getJsonString(jsonObject, "image");
        endcardImageBtn = CommonUtils.getJsonString(jsonObject, "image_btn");
        endcardTitle = CommonUtils.getJsonString(jsonObject, "title");
        endcardDesc = CommonUtils.getJsonString(jsonObject, "desc");
        endcardBtnTxt = CommonUtils.getJsonString(jsonObject, "btn_txt");
        JSONObject controlBtnJson = jsonObject.optJSONObject("control_btn");
        JSONObject ctaJson = jsonObject.optJSONObject("cta");
        // optInt returns 0 for a missing or non-numeric key, so the clickable area and the icon
        // and text clickable flags default to 0.
        endcardClickableAreaPct = jsonObject.optInt("clickable_area_pct");
        endcardIconClickable = jsonObject.optInt("icon_clickable");
        endcardTextClickable = jsonObject.optInt("text_clickable");
        // Nested objects are built only when present, so getEndcardControlBtn and getEndcardCta
        // can return null.
        if (controlBtnJson != null)
            endcardControlBtn = new AdxControlButtonData(controlBtnJson);
        if (ctaJson != null)
            endcardCta = new AdImageInfo(ctaJson);
    }

    /**
     * 解析服务端返回的 game 数据
     */
    private void parseGame(JSONObject jsonObject) {
        // The constructor has just set the gameJson field to the same object it passes in, so the
        // field and the parameter are interchangeable here.
        if (gameJson != null) {
            gameType = gameJson.optInt("type");
            gameUrl = CommonUtils.getJsonString(gameJson, "url");
            JSONObject controlBtnJson = jsonObject.optJSONObject("control_btn");
            gameClickableAreaPct = jsonObject.optInt("clickable_area_pct");
            // is_muted and mark_ready_immediately are kept as raw ints, unlike the top-level
            // game_*_enable keys, which become booleans.
            gameIsMuted = jsonObject.optInt("is_muted");
            gameUnmuteDelayMs = jsonObject.optInt("unmute_delay_ms");
            gameCountdownTimeMs = jsonObject.optInt("countdown_time_ms");
            gameLoadDelayMs = jsonObject.optInt("load_delay_ms");
            gameMarkReadyImmediately = jsonObject.optInt("mark_ready_immediately");
            if (controlBtnJson != null)
                gameControlBtn = new AdxControlButtonData(controlBtnJson);
        }
    }

    /**
     * 解析可玩广告的通用数据
     */
    private void parseCommon(JSONObject jsonObject) {
        // Receives the whole playable object, not a sub-object, and has no null check of its own;
        // the constructor calls it only after its null test.
        playableTmpl = jsonObject.optInt("playable_tmpl");
        gameSkipIcon = CommonUtils.getJsonString(jsonObject, "game_skip_icon");
        // Only the value 1 enables. 0, 2 or a missing key all give false, and the same rule
        // applies to game_countdown_enable and game_vol_enable.
        gameSkipEnable = jsonObject.optInt("game_skip_enable") == 1;
        gameSkipDelay = jsonObject.optInt("game_skip_delay");
        gameCountdownIcon = CommonUtils.getJsonString(jsonObject, "game_countdown_icon");
        gameCountdownEnable = jsonObject.optInt("game_countdown_enable") == 1;
        gameCountdownLimit = jsonObject.optInt("game_countdown_limit");
        gameVolIconMute = CommonUtils.getJsonString(jsonObject, "game_vol_icon_mute");
        gameVolIconActive = CommonUtils.getJsonString(jsonObject, "game_vol_icon_active");
        gameVolEnable = jsonObject.optInt("game_vol_enable") == 1;
        gameVolDefault = jsonObject.optInt("game_vol_default");
        // endcard_close_delay sits at the top level, not in the "endcard" object, so it is set
        // even when that object is absent.
        endcardCloseDelay = jsonObject.optInt("endcard_close_delay");
        uiVer = jsonObject.optInt("ui_ver");
    }

    /**
     * 解析 prompt 数据
     */
    private void parsePrompt(JSONObject jsonObject) {
        if (jsonObject == null) return;
        promptType = jsonObject.optInt("type");
        promptUrl = CommonUtils.getJsonString(jsonObject, "url");
        // The whole cta array is kept, but only its first element feeds the promptCta fields.
        promptCtaArray = jsonObject.optJSONArray("cta");
        JSONObject controlBtnJson = jsonObject.optJSONObject("control_btn");
        JSONObject promptOverlayJson = jsonObject.optJSONObject("overlay");
        promptClickableAreaPct = jsonObject.optInt("clickable_area_pct");
        promptIsMuted = jsonObject.optInt("is_muted");
        promptUnmuteDelayMs = jsonObject.optInt("unmute_delay_ms");
        JSONObject toolTipJson = jsonObject.optJSONObject("tooltip");
        // A missing or empty array leaves promptCtaType at 0 and the cta icon and button text
        // null.
        if (promptCtaArray != null && promptCtaArray.length() > 0) {
            try {
                // A first element that is not a JSONObject throws ClassCastException, which this
                // catch does not handle. The exception reaches the constructor's catch and skips
                // all later parsing.
                JSONObject catJson = (JSONObject) promptCtaArray.get(0);
                if (catJson != null) {
                    this.promptCtaType = catJson.optInt("type");
                    this.promptCtaIcon = CommonUtils.getJsonString(catJson, "icon");
                    this.promptCtaBtnTxt = CommonUtils.getJsonString(catJson, "btn_txt");
                }
            } catch (JSONException e) {
                // A JSONException is only logged as a warning, and parsing continues with
                // control_btn, overlay and tooltip.
                AdxLogger.logWarning("PlayableData", "parsePrompt catJson exception = " + e.getMessage());
            }
        }
        // These three are created after the cta step, so they are still built when the cta read
        // logged a JSONException.
        if (controlBtnJson != null)
            promptControlBtn = new AdxControlButtonData(controlBtnJson);
        if (promptOverlayJson != null)
            promptOverlay = new OverlayData(promptOverlayJson);
        if (toolTipJson != null)
            promptTooltip = new TooltipData(toolTipJson);
    }

    public int getPromptClickableAreaPct() {
        return promptClickableAreaPct;
    }

    public AdxControlButtonData getPromptControlBtn() {
        return promptControlBtn;
    }

    public int getPromptIsMuted() {
        return promptIsMuted;
    }

    public OverlayData getPromptOverlay() {
        return promptOverlay;
    }

    public TooltipData getPromptTooltip() {
        return promptTooltip;
    }

    public String getPromptUrl() {
        return promptUrl;
    }

    public int getUiVer() {
        return uiVer;
    }

    /**
     * True only when "game_vol_enable" was exactly 1. The same holds for the countdown and skip
     * flags below.
     */
    public boolean isGameVolEnabled() {
        return gameVolEnable;
    }

    public boolean isGameCountdownEnabled() {
        return gameCountdownEnable;
    }

    public boolean isGameSkipEnabled() {
        return gameSkipEnable;
    }

    /**
     * Overrides the value parsed from "game_vol_default"; no other field here changes after
     * construction.
     */
    public void setGameVolDefault(int gameVolDefault) {
        this.gameVolDefault = gameVolDefault;
    }

    /**
     * Comes from the first cta element only, and is null when the array is missing or empty; the
     * same holds for getPromptCtaIcon.
     */
    public String getPromptCtaBtnTxt() {
        return promptCtaBtnTxt;
    }

    public String getPromptCtaIcon() {
        return promptCtaIcon;
    }

    public String getEndcardBtnTxt() {
        return endcardBtnTxt;
    }

    public String getEndcardImageBtn() {
        return endcardImageBtn;
    }

    public String getEndcardDesc() {
        return endcardDesc;
    }

    public String getEndcardIcon() {
        return endcardIcon;
    }

    public String getEndcardImage() {
        return endcardImage;
    }

    public String getEndcardTitle() {
        return endcardTitle;
    }

    public int getEndcardType() {
        return endcardType;
    }

    public int getEndcardClickableAreaPct() {
        return endcardClickableAreaPct;
    }

    public int getEndcardCloseDelay() {
        return endcardCloseDelay;
    }

    public AdxControlButtonData getEndcardControlBtn() {
        return endcardControlBtn;
    }

    public AdImageInfo getEndcardCta() {
        return endcardCta;
    }

    public int getEndcardIconClickable() {
        return endcardIconClickable;
    }

    public int getEndcardTextClickable() {
        return endcardTextClickable;
    }

    public AdxControlButtonData getGameControlBtn() {
        return gameControlBtn;
    }

    public String getGameCountdownIcon() {
        return gameCountdownIcon;
    }

    public int getGameCountdownLimit() {
        return gameCountdownLimit;
    }

    public int getGameIsMuted() {
        return gameIsMuted;
    }

    public int getGameLoadDelayMs() {
        return gameLoadDelayMs;
    }

    public int getGameSkipDelay() {
        return gameSkipDelay;
    }

    public String getGameSkipIcon() {
        return gameSkipIcon;
    }

    public int getGameVolDefault() {
        return gameVolDefault;
    }

    public String getGameVolIconMute() {
        return gameVolIconMute;
    }

    public String getGameVolIconActive() {
        return gameVolIconActive;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public int getPlayableTmpl() {
        return playableTmpl;
    }

}
