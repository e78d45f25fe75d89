/*
 * Routes portal events from the game to the push groups. Game-start and guide-end portals are
 * skipped once hasSendPushReq is set, game_end always removes the YAZ task, and unknown portals do
 * nothing.
 */
package org.cocos2dx.javascript.model.push;

/**
 * @describe 接入点 配置各方案 拉活时机
 */
public class PushSendDispatch {
    /**
     * Static and process-wide; PushDPM.newUserGuide sets it to true before sending.
     */
    public static boolean hasSendPushReq = false;

    /**
     * A null portal throws NullPointerException at the switch.
     */
    public static void dispatch(String portal) {
        switch (portal) {
            case "usr_data_enter_game":
            case "usr_data_enter_bg":
            case "ui_theme_classic_click":
            case "usr_data_game_start":
            case "game_start":
                if (hasSendPushReq) return;
                PushActiveUser.gameStart();
                PushYLS.gameStart(portal);
                break;


            // Not gated by hasSendPushReq, so the YAZ task is removed on every game end.
            case "usr_data_game_end":
                PushYAZ.removeTask();
                break;
            case "usr_data_guide_1_end":
            case "usr_data_guide_2_end":
            case "usr_data_guide_3_end":
                if (hasSendPushReq) return;
                PushYAZ.newUserGuide(portal);
                PushDPM.newUserGuide(portal);
                PushShortReCall.newUserGuide(portal);
                break;
        }
    }
}
