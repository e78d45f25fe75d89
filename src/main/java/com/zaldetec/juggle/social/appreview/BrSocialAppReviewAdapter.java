/*
 * Runs one of the three review modes and reports progress both to the caller's listener and as
 * analytics events through GlDataManager.thinking. A flow start sends an "action" event, and the
 * result sends an "end" event whose status is success, fail or error, tagged "in" or "openstore".
 * In_Review uses Google Play's in-app review API, requesting a review flow asynchronously and
 * launching it only if the request succeeds. The store modes open the Play Store app on this app's
 * listing through an intent. Exceptions become listener statuses instead of being thrown.
 */
package com.zaldetec.juggle.social.appreview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zaldetec.juggle.common.utils.PoUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.safedk.android.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BrSocialAppReviewAdapter extends DAppReviewBase {

    private static final String event_name1 = "s_app_review_action";

    private static final String event_name2 = "s_app_review_end";

    private static final String event_property1 = "s_app_review_status";
    private static final String event_property2 = "s_msg";
    private static final String event_property3 = "s_app_review_type";



    @Override
    public void action(Activity activity, SReviewType rType, Boolean debug, VReviewStatusListener vReviewCallBack) {
       if(rType.equals(SReviewType.In_Review)){
           JSONObject properties = new JSONObject();
           try {
               properties.put(event_property3, "in");
           } catch (JSONException e) {
               e.printStackTrace();
           }
           GlDataManager.thinking.eventTracking(event_name1, properties);

           try {
               ReviewManager mReviewManager;
                   // A fake manager is used only when the app counts as debug for PoUtils.isDebug
                   // and the caller passed true. In debug mode a null Boolean throws while
                   // unboxing, and the catch below reports that as Error.
                   if(PoUtils.isDebug(activity) && debug){//debug模式并且有传参数
                   // 谷歌官方调试 fake数据 ，true :调试模式直接成功
                   mReviewManager = new FakeReviewManager(activity);
               } else{
                   //这个是真正的
                   mReviewManager = ReviewManagerFactory.create(activity);
               }

               ReviewManager finalMReviewManager = mReviewManager;

               // The listener runs later, outside this try block, so exceptions raised inside the
               // callbacks are not turned into an Error status.
               mReviewManager.requestReviewFlow().addOnCompleteListener(task -> {
                   if (task.isSuccessful()) {
                       // task2 is never inspected, so any completion of the launched flow reports
                       // InReviewEnd and an "end" event with status success.
                       finalMReviewManager.launchReviewFlow(activity, task.getResult())
                               .addOnCompleteListener(task2 -> {
                                   vReviewCallBack.onStatus("InReviewEnd", "应用内评价流程结束，无法获取用户是否评价的结果，正常现象。");

                                   JSONObject successProperties = new JSONObject();
                                   try {
                                       successProperties.put(event_property1, "success");
                                       successProperties.put(event_property3, "in");
                                       GlDataManager.thinking.eventTracking(event_name2, successProperties);

                                   } catch (JSONException e) {
                                       e.printStackTrace();
                                   }

                               });
                   } else {
                       vReviewCallBack.onStatus("InReviewFail", "应用内评价流程无法进行，可能已被限制Api拉起，此时可主动调用OpenStore_Review选项跳转商店详情页评价。");

                       JSONObject failProperties = new JSONObject();
                       try {
                           failProperties.put(event_property1, "fail");
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }
                       // The failure reason is added only when the task carries an exception;
                       // otherwise the event has status and type but no s_msg.
                       if (task.getException() != null) {
                           try {
                               failProperties.put(event_property2, task.getException().getMessage());
                           } catch (Exception e) {
                               // ignored
                           }
                       }
                       try {
                           failProperties.put(event_property3, "in");
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }
                       GlDataManager.thinking.eventTracking(event_name2, failProperties);
                   }

               });
           }catch(Exception e) {
               vReviewCallBack.onStatus("Error", e.toString());

               JSONObject errorProperties = new JSONObject();
               try {
                   errorProperties.put(event_property1, "error");
                   errorProperties.put(event_property2, e.toString());
                   errorProperties.put(event_property3, "in");
                   GlDataManager.thinking.eventTracking(event_name2, errorProperties);
               } catch (JSONException ignored) {
               }

           }
           // In_Review stops here, so it never reaches the store branch below.
           return;
       }

        // 跳转商店页面评价
        if(rType.equals(SReviewType.OpenStore_Review) || rType.equals(SReviewType.Open_Custom_Store_Review)) {
            JSONObject properties = new JSONObject();
            try {
                properties.put(event_property3, "openstore");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GlDataManager.thinking.eventTracking(event_name1, properties);

            try {
                // 谷歌商店ID com.android.vending
                String goidurl = "market://details?id=" + activity.getPackageName();
                if(rType.equals(SReviewType.Open_Custom_Store_Review))
                    goidurl = "https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "&listing=inappall";
                Uri uri = Uri.parse(goidurl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The intent is restricted to the Play Store app; if that app is missing, starting
                // the activity throws, and the catch reports OpenStore_Fail.
                intent.setPackage("com.android.vending");
                // NEW_TASK starts the store activity in a separate task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);
                // Success is reported once startActivity returns, before the user does anything in
                // the store.
                vReviewCallBack.onStatus("OpenStore_Success", "跳转商店详情页成功，离开游戏，返回游戏时无回调");

                JSONObject successProperties = new JSONObject();
                successProperties.put(event_property1, "success");
                successProperties.put(event_property3, "openstore");
                GlDataManager.thinking.eventTracking(event_name2, successProperties);
            } catch (Exception e) {
                vReviewCallBack.onStatus("OpenStore_Fail", e.toString());
                JSONObject errorProperties = new JSONObject();
                try {
                    errorProperties.put(event_property1, "error");
                    errorProperties.put(event_property2, e.toString());
                    errorProperties.put(event_property3, "openstore");
                    GlDataManager.thinking.eventTracking(event_name2, errorProperties);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }

            }
        }

    }

    /**
     * Logs the call, then ignores a null intent instead of passing it to startActivity.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }


}
