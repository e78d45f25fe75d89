/*
 * Small widget: HsAbsWidget behaviour with widget_small; the default pin size "22".
 */
package org.cocos2dx.javascript.widget;

import com.zaldetec.juggle.R;

public class HsSmallWidget extends HsAbsWidget{
    @Override
    protected int getLayoutId() {
        return R.layout.widget_small;
    }
}
