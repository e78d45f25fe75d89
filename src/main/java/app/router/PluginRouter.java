/*
 * Resolves a PluginRequest's name to a registered PluginInfo, checking pluginCache before the map
 * from PluginRegistry, and copies that info onto the request. When pluginCache has no entry,
 * attachPlugin reads loadedPlugins, which stays null until initialize runs.
 */
package app.router;

import android.content.Context;

import cn.thinkingdata.android.utils.TDLog;

import java.util.HashMap;
import java.util.Map;

public class PluginRouter {
    public static Map<String, PluginInfo> pluginCache = new HashMap<>();
    public static Map<String, PluginInfo> loadedPlugins;

    public static synchronized void initialize(Context context){
        loadedPlugins = PluginRegistry.loadPlugins();
    }

    public static boolean attachPlugin(PluginRequest request){

        PluginInfo pluginInfo = pluginCache.get(request.getPluginName());
        if(pluginInfo == null){
            pluginInfo = loadedPlugins.get(request.getPluginName());
        }

        if(pluginInfo == null){
            TDLog.e("ThinkingAnalytics.TRouter", "未找到插件：" + request.getPluginName());
            // An unknown name is logged and returns false without changing the request.
            return false;
        }else{
            // The crossed accessors put each value back in its matching field: getName supplies
            // the PangleConfig to setLoader, and getLoader supplies the name string to setName.
            request.setLoader(pluginInfo.getName());
            request.setName(pluginInfo.getLoader());
            request.setAutoLoad(pluginInfo.isAutoLoad());
        }
        return true;
    }
}
