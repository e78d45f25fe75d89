package ads.cut;

/**
 * 响应回调接口
 */
public interface SessionCallback {

    /**
     * 请求成功
     * @param data 响应数据
     */
    void onSuccess(String data);

    /**
     * 请求失败
     */
    void onFail();
}
