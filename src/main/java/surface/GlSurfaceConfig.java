/*
 * An eager singleton with two volatile flags. No method of the class writes either flag, so both
 * getters return false.
 */
package surface;

/**
 * The switches for AppActivity.tryShowGLSurfaceView: whether the game surface's visibility is
 * controlled at start at all, and whether the first call may hide it. Both start off.
 */
public class GlSurfaceConfig {

    /**
     * Created when the class loads, before any call to getInstance.
     */
    private static final GlSurfaceConfig INSTANCE = new GlSurfaceConfig();

    private volatile boolean controlEnabled;
    private volatile boolean hideEnabled;

    public static GlSurfaceConfig getInstance() {
        return INSTANCE;
    }

    public boolean isControlEnabled() {
        return controlEnabled;
    }

    public boolean isHideEnabled() {
        return hideEnabled;
    }
}
