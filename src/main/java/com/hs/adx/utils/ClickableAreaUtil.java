/*
 * Sizes and wires a transparent strip at the top of an ad layout that decides which taps count as
 * ad clicks. Each bind method finds rl_top_block_touch_view, makes it visible and gives it a click
 * listener that does nothing, then sets the height of the inner view_top_block_touch to a
 * percentage of the screen width and attaches the caller's listener to it. The variants differ
 * only in where the percentage comes from: the ad's playable data, or a caller value selected by a
 * type string. isInTouchView tests a raw touch against the inner view's top edge. Any exception
 * inside a bind method makes it return null.
 */
package com.hs.adx.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.hs.ads.R;

import app.log.AdxLogger;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.PlayableData;

/**
 * 可点击区域控制工具类
 * 包含以下系列的方法：
 * 1. 【判断点击是否在上透明区域内】
 * 2. 【广告点击比例】
 *  2.1 【视频点击比例】
 *  2.2 【中插图片点击比例】
 *  2.3 【终点卡片-图片点击比例】
 */
public class ClickableAreaUtil {

    /*=======   上透明点击区域处理   =======*/

    /**
     * 判断点击 Y 轴坐标是否在上透明区域内
     */
    public static boolean isInTouchView(View rootView, View topBlockTouchView, MotionEvent event) {
        // Returns true when the touch's raw screen Y is at or below the top edge of
        // view_top_block_touch. Example: with the view at y=300, a touch at rawY=450 gives true
        // and one at rawY=120 gives false. Only the top edge is compared, so touches below the
        // view's bottom also count, and a rawY of 0 or less gives false.
        boolean result = false;
        float toucheViewY = event.getRawY();
        if (toucheViewY > 0) {
            View customView = rootView.findViewById(R.id.view_top_block_touch);
            if (customView != null) {
                int[] location = new int[2];
                // getLocationOnScreen uses screen coordinates, the same frame as getRawY, so the
                // two values are directly comparable.
                customView.getLocationOnScreen(location);
                // customView 透明点击区域在屏幕上的 y 坐标
                int yPosition = location[1];
                AdxLogger.logDebug("ClickableAreaUtil", "isInTouchView: toucheViewY=" + toucheViewY + ", view yPosition=" + yPosition);
                if (toucheViewY >= yPosition) {
                    result = true;
                }
            }
        }
        return result;
    }

    /*=======   广告点击比例   =======*/

    /**
     * 绑定上透明区域并设置可点击的透明视图
     * 目的：处理广告内容的点击区域
     */
    public static RelativeLayout bindTopBlockTouchAd(View rootView,
                                                     AdData ad, @NonNull String type, View.OnClickListener listener) {
        // Returns the outer container, or null when rootView is null, when the container is
        // missing, or when any step throws.
        RelativeLayout rlTopBlockTouchView = null;
        try {
            if (rootView == null) {
                return null;
            }
            rlTopBlockTouchView = rootView.findViewById(R.id.rl_top_block_touch_view);
            if (rlTopBlockTouchView != null) {
                // The container is shown first and hidden again below if the ad fails AdValidator;
                // its own listener makes it clickable, so it consumes taps that miss the inner
                // view.
                rlTopBlockTouchView.setVisibility(View.VISIBLE);
                // 上透明区域消费点击事件，不做处理
                rlTopBlockTouchView.setOnClickListener(view -> onTouchAdClicked(view));
                if (AdValidator.isAdAllowed(ad)) {
                    // 可透明触摸的区域
                    View topBlockTouview = rootView.findViewById(R.id.view_top_block_touch);
                    if (topBlockTouview != null) {
                        PlayableData adInfo = ad.getPlayable();
                        if (adInfo != null) {
                            // Types other than VIDEO and END_CARD keep 0, which collapses the
                            // inner view to zero height.
                            int percent = 0;
                            // A null type throws inside the switch; the exception is caught and
                            // the method returns null.
                            switch (type) {
                                case "VIDEO":
                                    percent = adInfo.getPromptClickableAreaPct();
                                    break;
                                case "END_CARD":
                                    percent = adInfo.getEndcardClickableAreaPct();
                                    break;
                            }
                            // The cast requires the inner view's parent to be a RelativeLayout;
                            // otherwise the exception is caught and null is returned.
                            final RelativeLayout.LayoutParams topBlockTouviewParams =
                                    (RelativeLayout.LayoutParams) topBlockTouview.getLayoutParams();
                            // The height is a fraction of the screen width, not the height.
                            // Example: a 1080 px wide screen at 30 percent gives 1080 * 0.3 = 324
                            // px.
                            topBlockTouviewParams.height = (int) (ScreenUtils.getScreenWidth(rootView.getContext()) * (percent / 100f));
                            topBlockTouview.setLayoutParams(topBlockTouviewParams);
                        }
                        //支持自定义上透明区域触发事件
                        if (listener != null) {
                            // The caller's listener is attached even when the playable data is
                            // null, in which case the inner view keeps its layout height.
                            topBlockTouview.setOnClickListener(listener);
                        }
                    }
                } else {
                    // Ads below the required UI version get no strip at all.
                    rlTopBlockTouchView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return rlTopBlockTouchView;
    }

    private static void onTouchAdClicked(View view) {
    }

    /**
     * 绑定上透明区域并设置可点击的透明视图
     * 目的：处理中插图片的点击区域
     */
    public static RelativeLayout bindTopBlockTouchImage(View rootView,
                                                        int materialPercent, @NonNull String type, View.OnClickListener listener) {
        // Same flow as bindTopBlockTouchAd but without the AdValidator gate: the strip always
        // stays visible. Returns null for a null rootView or on any exception.
        RelativeLayout rlTopBlockTouchView = null;
        try {
            if (rootView == null) {
                return null;
            }
            rlTopBlockTouchView = rootView.findViewById(R.id.rl_top_block_touch_view);
            if (rlTopBlockTouchView != null) {
                rlTopBlockTouchView.setVisibility(View.VISIBLE);
                // 上透明区域消费点击事件，不做处理
                rlTopBlockTouchView.setOnClickListener(view -> onTouchImageClicked(view));
                // 可透明触摸的区域
                View topBlockTouview = rootView.findViewById(R.id.view_top_block_touch);
                if (topBlockTouview != null) {
                    int percent = 0;
                    // Only BIG_IMAGE uses materialPercent; other types collapse the inner view to
                    // zero height. Calling equals on the literal makes a null type safe here.
                    if ("BIG_IMAGE".equals(type)) {
                        percent = materialPercent;
                    }
                    final RelativeLayout.LayoutParams topBlockTouviewParams =
                            (RelativeLayout.LayoutParams) topBlockTouview.getLayoutParams();
                    topBlockTouviewParams.height = (int) (ScreenUtils.getScreenWidth(rootView.getContext()) * (percent / 100f));
                    topBlockTouview.setLayoutParams(topBlockTouviewParams);
                    //支持自定义上透明区域触发事件
                    if (listener != null) {
                        topBlockTouview.setOnClickListener(listener);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return rlTopBlockTouchView;
    }

    private static void onTouchImageClicked(View view) {
    }

    /**
     * 绑定上透明区域并设置可点击的透明视图
     * 目的：处理终点卡片图片的点击区域
     */
    public static RelativeLayout bindTopBlockTouchEndCard(View rootView,
                                                          int percent, @NonNull String type, View.OnClickListener listener) {
        // Applies percent as given, with no type check and no ad gate; null is returned for a null
        // rootView or on any exception.
        RelativeLayout rlTopBlockTouchView = null;
        try {
            if (rootView == null) {
                return null;
            }
            rlTopBlockTouchView = rootView.findViewById(R.id.rl_top_block_touch_view);
            if (rlTopBlockTouchView != null) {
                rlTopBlockTouchView.setVisibility(View.VISIBLE);
                // 上透明区域消费点击事件，不做处理
                rlTopBlockTouchView.setOnClickListener(view -> onTouchEndCardClicked(view));

                // 可透明触摸的区域
                View topBlockTouview = rootView.findViewById(R.id.view_top_block_touch);
                if (topBlockTouview != null) {
                    final RelativeLayout.LayoutParams topBlockTouviewParams =
                            (RelativeLayout.LayoutParams) topBlockTouview.getLayoutParams();
                    // Example: percent 50 on a 720 px wide screen gives 360 px.
                    topBlockTouviewParams.height = (int) (ScreenUtils.getScreenWidth(rootView.getContext()) * (percent / 100f));
                    topBlockTouview.setLayoutParams(topBlockTouviewParams);
                    //支持自定义上透明区域触发事件
                    if (listener != null) {
                        topBlockTouview.setOnClickListener(listener);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return rlTopBlockTouchView;
    }

    private static void onTouchEndCardClicked(View view) {

    }

    /**
     * 绑定上透明区域并设置可点击的透明视图
     * 目的：处理视频的点击区域
     */
    public static RelativeLayout bindTopBlockTouchVideo(View rootView,
                                                        int videoPercent,
                                                        @NonNull String type,
                                                        View.OnClickListener listener) {
        // Returns the visible container, or null when rootView is null or any step throws.
        RelativeLayout rlTopBlockTouchViews = null;
        try {
            if (rootView == null) {
                return null;
            }

            rlTopBlockTouchViews = rootView.findViewById(R.id.rl_top_block_touch_view);
            if (rlTopBlockTouchViews != null) {
                rlTopBlockTouchViews.setVisibility(View.VISIBLE);
                // 上透明区域消费点击事件，不做处理
                rlTopBlockTouchViews.setOnClickListener(view -> onTouchVideoClicked(view));
                // 可透明触摸的区域
                View topBlockTouview = rootView.findViewById(R.id.view_top_block_touch);
                if (topBlockTouview != null) {
                    int percent = 0;

                    // Only VIDEO applies videoPercent; any other type gives zero height, and a
                    // null type throws here and leads to a null return.
                    switch (type) {
                        case "VIDEO":
                            percent = videoPercent;
                            break;
                    }
                    final RelativeLayout.LayoutParams topBlockTouviewParams =
                            (RelativeLayout.LayoutParams) topBlockTouview.getLayoutParams();
                    // Example: videoPercent 25 on a 1080 px wide screen gives 270 px.
                    topBlockTouviewParams.height = (int) (ScreenUtils.getScreenWidth(rootView.getContext()) * (percent / 100f));
                    topBlockTouview.setLayoutParams(topBlockTouviewParams);
                    //支持自定义上透明区域触发事件
                    if (listener != null) {
                        topBlockTouview.setOnClickListener(listener);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return rlTopBlockTouchViews;
    }

    private static void onTouchVideoClicked(View view) {
    }
}
