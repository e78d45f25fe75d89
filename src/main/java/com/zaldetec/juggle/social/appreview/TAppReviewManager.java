/*
 * Looks up BrSocialAppReviewAdapter by name at run time. When the class is found, each call builds
 * a fresh instance with its no-argument constructor and hands it the request. When the class is
 * missing, or cannot be instantiated, the listener receives an Error status instead.
 */
package com.zaldetec.juggle.social.appreview;

import android.app.Activity;

import com.zaldetec.juggle.common.utils.PoUtils;

public class TAppReviewManager {

    /**
     * Overwritten on every action call; it only holds the most recently created adapter.
     */
    DAppReviewBase adapter = null;

    public void action(Activity activity, SReviewType rType, Boolean debug, VReviewStatusListener vReviewStatusListener) {
        Class classes = PoUtils.checkClsExist("com.zaldetec.juggle.social.appreview","BrSocialAppReviewAdapter");
        if (classes!= null){
            try {
                // newInstance needs an accessible no-argument constructor; the two reflection
                // errors it can throw are caught below and reported as Error.
                adapter = (DAppReviewBase)classes.newInstance();
                adapter.action(activity,rType,debug, vReviewStatusListener);
            } catch (IllegalAccessException | InstantiationException e) {
                vReviewStatusListener.onStatus("Error", e.toString());
            }
        }else{
            String msg = "BrSocialAppReviewAdapter"+"适配器不存在，请检查是否引入对应aar文件";
            vReviewStatusListener.onStatus("Error", msg);

        }

    }

}
