/*
 * Medium widget: HsAbsWidget behaviour with the widget_medium layout.
 */
package org.cocos2dx.javascript.widget;

import com.zaldetec.juggle.R;

public class HsMediumWidget extends HsAbsWidget{
    @Override
    protected int getLayoutId() {
        return R.layout.widget_medium;
    }
}
