/*
 * Shows and hides one full-screen, endlessly looping Lottie animation placed over an activity's
 * content. show does nothing until enable has been called, or while the A/B helper's animation
 * type is zero or below. On its first effective call, show inflates the overlay and attaches it;
 * later calls reuse the same static views. hide stops the animation and can also take the overlay
 * out of layout.
 */
package diagnostics;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;

import abtest.AnimSyncABHelper;

/**
 * ANR 加载动画 overlay 的显示/隐藏。
 */
public class AnrLoadingOverlay {

    private static View overlayView;
    private static LottieAnimationView animationView;
    private static boolean enabled;

    public static void hide(boolean isHiddenVisibility) {
        try {
            View view = overlayView;
            if (view != null && view.getVisibility() == View.VISIBLE) {
                LottieAnimationView animation = animationView;
                if (animation != null) {
                    animation.cancelAnimation();
                }
                // When false, only the animation is cancelled and the overlay stays on screen.
                if (isHiddenVisibility) {
                    overlayView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // 忽略所有异常
        }
    }

    /** 启用后 show 才真正生效 */
    public static void enable() {
        enabled = true;
    }

    /** 显示Lottie加载动画，未启用时直接返回 */
    public static void show(Activity context) {
        if (AnimSyncABHelper.getInstance().getAnimType() <= 0) {
            return;
        }
        try {
            if (!enabled) {
                return;
            }
            if (overlayView == null) {
                // 布局与动画视图的资源 id
                overlayView = View.inflate(context, 2131558648, null);
                animationView = overlayView.findViewById(2131362204);
                animationView.setImageAssetsFolder("lottie/anr/plana/images/");
                animationView.setAnimation("lottie/anr/plana/data.json");
                animationView.setRepeatCount(ValueAnimator.INFINITE);
                // Width and height of -1 make the overlay fill the content area. It is attached
                // only once, so a later show with a different activity still reuses this same
                // view.
                context.addContentView(overlayView, new WindowManager.LayoutParams(-1, -1));
            }
            LottieAnimationView animation = animationView;
            if (animation != null) {
                animation.playAnimation();
            }
            overlayView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // 忽略所有异常
        }
    }
}
