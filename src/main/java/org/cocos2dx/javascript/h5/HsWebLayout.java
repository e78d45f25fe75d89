/*
 * Contract for a web layout: it builds and shows its view, handles page messages either with a
 * string reply or without one, switches between the error and content views, and reacts to the
 * activity being destroyed and to key presses.
 */
package org.cocos2dx.javascript.h5;

import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

public interface HsWebLayout {

    //加载布局
    View loadLayout();

    void showLayout();

    String processJsMessage(String message);


    void jsMessage(String message);

    void showErrorView();

    void hideErrorView();

    void showContentView();

    void onActivityDestroy();

    boolean onActivityKeyDown(int keyCode, @NonNull KeyEvent event);
}
