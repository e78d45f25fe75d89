/*
 * Routes game events to the push modules. The shared sBlocked flag, set by the modules just before
 * they send a push, stops the enter-game hooks and the guide-end handlers once set, while game end
 * and the theme-click recall deactivation still run.
 */
package org.cocos2dx.javascript.model.push;

public class PushDispatcher {

    /**
     * Public and static; nothing in this class ever sets it back to false.
     */
    public static boolean sBlocked = false;

    public static void onEvent(String eventName) {
        switch (eventName) {
            case "usr_data_enter_game":
                onEnterGame(eventName);
                break;

            case "usr_data_enter_bg":
                onEnterGame(eventName);
                break;

            // Game end is not gated by sBlocked. The yaz task check runs before the recall is
            // activated.
            case "usr_data_game_end":
                YazPushScheduler.sendIfYazWayNum();
                onGameEnd(eventName);
                break;

            case "ui_theme_classic_click":
            case "usr_data_game_start":
                onEnterGame(eventName);
                // Runs even when onEnterGame returned early because of sBlocked.
                onUiThemeClick(eventName);
                break;

            case "usr_data_guide_1_end":
            case "usr_data_guide_2_end":
            case "usr_data_guide_3_end":
                // A blocked guide end skips all three handlers below, not just one.
                if (sBlocked) return;
                BoardPlanPush.handleBoardGameEnd(eventName);
                YazPushScheduler.handlePortalEvent(eventName);
                ShortRecallPushManager.sendShortRecall(eventName);
                break;

            case "game_start":
                onEnterGame(eventName);
                break;

            default:
                break;
        }
    }


    private static void onGameEnd(String eventName) {
        TodayRecallPush.activateRecall();
    }

    private static void onUiThemeClick(String eventName) {
        TodayRecallPush.deactivateRecall();
    }

    private static void onEnterGame(String eventName) {
        if (sBlocked) return;
        ActiveUserPush2.onGameStart();
        ActiveUserPush.onGameStartActiveUser();
        PushSpStore.onEvent(eventName);
    }


}
