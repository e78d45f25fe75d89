/*
 * Describes a plugin call: a plugin name, an optional target and an extras map filled through
 * chained put methods, which execute hands to ApplovinAdInfoReporter's dispatcher. It extends
 * PluginInfo so that PluginRouter.attachPlugin can copy the registered loader, name and auto-load
 * flag onto it.
 */
package app.router;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PluginRequest extends PluginInfo {
    private String pluginName; // 插件名称
    private String target;
    /**
     * Public and mutable; putInt, putString and putExtra all write here, and a repeated key keeps
     * the last value.
     */
    public Map<String, Object> extras = new HashMap<>(); // 用于传递额外参数

    public PluginRequest(String pluginName) {
        this.pluginName = pluginName;
    }

    public Object execute(Context context){
        return ApplovinAdInfoReporter.getInstance().dispatch(context, this);
    }

    // 用于设置额外参数
    public PluginRequest putInt(String key, int value) {
        this.extras.put(key, value);
        return this;
    }

    public PluginRequest putExtra(String key, Object value) {
        this.extras.put(key, value);
        return this;
    }

    public PluginRequest putString(String key, String value) {
        this.extras.put(key, value);
        return this;
    }

    public PluginRequest setTarget(String target) {
        this.target = target;
        return this;
    }

    public String getTarget() {
        return target;
    }

    // 获取插件名称
    public String getPluginName() {
        return pluginName;
    }

    /**
     * Dispatches with a null Context.
     */
    public Object executeDefault(){
        return execute(null);
    }
}
