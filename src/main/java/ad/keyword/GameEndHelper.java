package ad.keyword;

import com.zaldetec.juggle.common.utils.ConfigManager;

import ads.manager.AdConfigPrefs;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.ToggleConfig;

/**
 * 游戏结束界面广告投放
 */
public class GameEndHelper {
    public static boolean gameEndReady = false;

    /**
     * 读取配置 s_game_end_wj_num，默认 0
     */
    public static int getGameEndCount() {
        return ConfigManager.getInstance().getIntConfig("s_game_end_wj_num", 0);
    }

    /**
     * 判断是否满足展示游戏结束广告的条件
     * 满足 (isOpenAddAdLoad && isBx4xxFeatureEnabled) 或 (isOpenAddAdLoad && isAddAdLoad)
     */
    public static boolean canShowGameEnd() {
        // && binds tighter than ||, so this reads isOpenAddAdLoad && (isBx4xxFeatureEnabled ||
        // isAddAdLoad). When the first isOpenAddAdLoad is false, it is called a second time.
        return AdConfigPrefs.isOpenAddAdLoad() && AbTestFlags.isBx4xxFeatureEnabled()
                || AdConfigPrefs.isOpenAddAdLoad() && ToggleConfig.isAddAdLoad();
    }

    public static void reportGameEndEvent(String gameType) {
        // Only stores the game type.
        AdConfigPrefs.setBusinessGameType(gameType);
    }
}
