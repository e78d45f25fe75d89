/*
 * Static entry point for app review: appreview.action forwards each call to one TAppReviewManager
 * shared by all callers.
 */
package com.zaldetec.juggle.social;

import android.app.Activity;

import com.zaldetec.juggle.social.appreview.SReviewType;
import com.zaldetec.juggle.social.appreview.TAppReviewManager;
import com.zaldetec.juggle.social.appreview.VReviewStatusListener;

public class ChSocialManager {

    public static class appreview{
        private static final TAppReviewManager jAppReviewManager = new TAppReviewManager();
        public static void action(Activity activity, SReviewType rType, Boolean debug, VReviewStatusListener vReviewStatusListener){
            jAppReviewManager.action(activity,rType,debug,vReviewStatusListener);
        }
    }

}
