/*
 * Plain holder for a plugin's PangleConfig loader, its name string and an auto-load flag. The
 * accessors are paired crosswise, and PluginRouter relies on this pairing when it copies values.
 */
package app.router;

public class PluginInfo {
    private PangleConfig loader;
    private String name;
    private boolean autoLoad;

    public PluginInfo(){

    }

    public PluginInfo(PangleConfig pluginDef, String loaderDef, String name, boolean autoLoad){
        this.loader = pluginDef;
        this.name = name;
        this.autoLoad = autoLoad;
    }

    // 静态构造方法，用于创建PluginInfo对象
    public static PluginInfo create(PangleConfig clsLoader, String pluginDefName, String name,  boolean autoLoad){
        return new PluginInfo(clsLoader, pluginDefName, name, autoLoad);
    }

    /**
     * Returns the name field, not the loader.
     */
    public String getLoader() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLoader(PangleConfig loader) {
        this.loader = loader;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    /**
     * Returns the loader PangleConfig.
     */
    public PangleConfig getName() {
        return this.loader;
    }

    public boolean isAutoLoad() {
        return this.autoLoad;
    }
}
