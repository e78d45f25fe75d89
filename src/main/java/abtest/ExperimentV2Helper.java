/*
 * Wraps the native loader's static hit-test flag in a single eagerly created instance; isEnabled
 * reads that flag on every call, so it follows any later change.
 */
package abtest;

import org.cocos2dx.lib.Cocos2dxNativeLibrariesLoader;

/**
 * The hit-test experiment as the activity asks it: it is on once HitTestAbHelper has put the
 * native loader's hit-test flag on for the user's way number.
 */
public class ExperimentV2Helper {

    private static final ExperimentV2Helper INSTANCE = new ExperimentV2Helper();

    private ExperimentV2Helper() {
    }

    public static ExperimentV2Helper getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return Cocos2dxNativeLibrariesLoader.isHitTest();
    }
}
