/*
 * Contract for a hosted web page: loading, releasing, giving up its root view, handling back
 * presses, extras and page messages.
 */
package app.web;

import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

public interface WebPageController {

    /**
     * 开始加载页面
     */
    void load();

    /**
     * 用来释放内存，清空一些持有对象
     */
    void release();

    /**
     * 上层页面的view
     */
    View getRootView();


    /**
     * 拦截返回键
     *
     * @return 返回true表示拦截
     */
    boolean onKeyDown(int keyCode, @NonNull KeyEvent event);

    /**
     * 获得额外信息
     */
    String getExtra(String key);

    /**
     * WebView向APP发出的接口
     */
    void onJsMessage(String data);
}
