/*
 * Chooses a dqyls plan code for the current user from the analytics distinct id. The id's hash
 * first decides whether the user joins the experiment (isUserInExperiment), and a second hash
 * bucket then selects one of six codes (assignToExperimentGroup). getUserExperimentGroup combines
 * the two and returns "" for users outside the experiment.
 */
package org.cocos2dx.javascript.model.push;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;

public class PushYLSExperiment {
    // 定义实验组的数量
    private static final int NUMBER_OF_GROUPS = 6;

    // 定义分配比例（0-100）
    private static final int EXPERIMENT_PERCENTAGE = 0;

    // 获取用户唯一标识
    private static String getUniqueId() {
        return GlDataManager.thinking.distinctId();
    }

    /**
     * 按用户标识的哈希值分配实验组
     *
     * @param userId 用户的唯一标识
     * @return 对应的实验组方案号
     */
    private static String assignToExperimentGroup(String userId) {
        // The remainder is taken before Math.abs, so it stays between -5 and 5 and the abs result
        // lies in 0–5. Example: a hashCode of -7 gives -7 % 6 = -1, then bucket 1, which is
        // "dqyls02".
        int userGroup = Math.abs(userId.hashCode() % NUMBER_OF_GROUPS);

        // 根据userId生成对应的实验组方案号
        switch (userGroup) {
            case 0:
                return "dqyls01";
            case 1:
                return "dqyls02";
            case 2:
                return "dqyls03";
            case 3:
                return "dqyls04";
            case 4:
                return "dqyls05";
            default:
                return "dqyls06";
        }
    }

    /**
     * 检查用户是否属于实验组
     *
     * @param userId 用户的唯一标识
     * @return 用户属于实验组时返回 true
     */
    private static boolean isUserInExperiment(String userId) {
        int userGroup = Math.abs(userId.hashCode() % 100);
        // Buckets lie in 0–99, so a user qualifies when the bucket is below the percentage. With
        // the value at 0, no id qualifies and getUserExperimentGroup returns "".
        return userGroup < EXPERIMENT_PERCENTAGE;
    }

    /**
     * 获取用户的实验组方案号
     *
     * @return 用户对应的方案号，不在实验组中时为空字符串
     */
    public static String getUserExperimentGroup() {
        String userId = getUniqueId();
        if (isUserInExperiment(userId)) {
            return assignToExperimentGroup(userId);
        }
        return "";
    }
}
