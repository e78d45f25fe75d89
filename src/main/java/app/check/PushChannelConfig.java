/*
 * Holds one push channel's key and the set of codes that belong to it, so that a stored code can
 * be checked against that channel.
 */
package app.check;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送渠道配置类
 * 用于管理各个推送通道的配置信息
 */
public class PushChannelConfig {
    
    /**
     * 有效的渠道号集合，用于快速判断渠道是否包含某个code
     */
    private Set<String> codes;
    
    /**
     * 渠道的唯一标识key
     */
    private String channelKey;
    
    /**
     * 构造函数
     * 
     * @param channelKey 渠道key
     * @param codes 渠道号数组
     */
    public PushChannelConfig(String channelKey, String[] codes) {
        this.channelKey = channelKey;
        // A null array leaves codes null rather than empty, so getCodes may return null;
        // containsCode treats that case as false.
        if (codes == null) return;
        this.codes = new HashSet<>();
        for (String code : codes) {
            // Null and empty codes are skipped, and repeated codes collapse into one set entry.
            if (!TextUtils.isEmpty(code)) {
                this.codes.add(code);
            }
        }
    }
    
    /**
     * 获取渠道号集合
     */
    public Set<String> getCodes() {
        return codes;
    }
    
    /**
     * 获取渠道key
     */
    public String getChannelKey() {
        return channelKey;
    }
    
    /**
     * 判断该渠道是否包含指定的渠道号
     * 
     * @param code 渠道号
     * @return true表示包含该渠道号
     */
    public boolean containsCode(String code) {
        if (codes == null || codes.isEmpty() || TextUtils.isEmpty(code)) {
            return false;
        }
        return codes.contains(code);
    }
}
