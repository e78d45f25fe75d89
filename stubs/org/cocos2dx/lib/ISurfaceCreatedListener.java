package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x engine's surface-created hook: Cocos2dxActivity calls it each time
 * its (stand-in) GL surface is created.
 */
public interface ISurfaceCreatedListener {
    void onSurfaceCreated();
}
