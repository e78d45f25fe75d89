package ad.omid.bridge;

/**
 * VAST广告位置枚举
 */
public enum VastPosition {
    
    /**
     * 前置广告
     */
    VAST_PRE_ROLL,
    
    /**
     * 中间广告
     */
    VAST_MID_ROLL,
    
    /**
     * 后置广告
     */
    VAST_POST_ROLL,
    
    /**
     * 独立广告
     */
    VAST_STANDALONE
}
