package ads.cut;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

/**
 * 切量策略接口
 * <p>
 * 定义从服务器请求 session 数据的标准接口
 * </p>
 */
public interface SessionRequest {

    /**
     * 从服务器请求 session 数据
     * 
     * @param appId 开关值（ECPM 切量策略仅在为 "1" 时发起请求）
     * @param adPlatform 实验名（expName）
     * @param params 请求参数
     * @param activity 应用活动
     * @param callback 响应回调
     */
    void request(String appId, 
                 String adPlatform, 
                 JSONObject params, 
                 AppActivity activity, 
                 SessionCallback callback);
}
