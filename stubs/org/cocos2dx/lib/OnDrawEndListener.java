package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x engine's frame hook: Cocos2dxRenderer calls onDrawStart before and
 * onDrawEnd after each frame it draws.
 */
public interface OnDrawEndListener {
    void onDrawStart();

    void onDrawEnd();
}
