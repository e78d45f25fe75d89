/*
 * Gives report manager subclasses one shared static check. It asks DynamicSharedPrefsUtils for the
 * business-server AB flag on every call and keeps no copy of its own.
 */
package org.cocos2dx.javascript.business.report;

import org.cocos2dx.javascript.business.dynamic.DynamicSharedPrefsUtils;

/**
 * Base of the business report managers: the switch that lets the dynamic-strategy (48) events go out.
 */
public abstract class BusinessReportBase {

    /**
     * The 48 events belong to the business-server AB (dynamic strategy); they are sent only while it is on.
     */
    protected static boolean isAllowReportBusinessBy48() {
        return DynamicSharedPrefsUtils.isAllowBusinessServerAb();
    }
}
