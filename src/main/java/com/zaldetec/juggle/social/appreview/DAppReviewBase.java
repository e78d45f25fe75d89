/*
 * Contract for review adapters; TAppReviewManager creates one by reflection and calls action.
 */
package com.zaldetec.juggle.social.appreview;

import android.app.Activity;

public abstract class DAppReviewBase {

    public abstract void action(Activity activity, SReviewType rType, Boolean debug, VReviewStatusListener vReviewCallBack);

}
