/*
 * Shows and places the skip icon for playable ads, and adjusts the skip-button container's top
 * margin. setupSkipIcon pins the icon to the top-right. When the playable data passes
 * PlayableUtils.isSupportedVersion, it binds the data's game control button. Otherwise it loads
 * the data's skip icon URL through HsImageLoader, with a bundled drawable as the fallback.
 * setSkipButtonMargin acts only for ad data whose playable section is supported, and sets a 12 dp
 * top margin on the skip container.
 */
package com.hs.adx.utils;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.hs.ads.R;

import com.hs.adx.helper.HsImageLoader;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.PlayableData;

public class PlayableSkipHelper {

    public static void setupSkipIcon(Context context,
                                     ImageView skipButton,
                                     @Nullable PlayableData playableData
    ) {
        try {
            if (skipButton != null) {
                skipButton.setVisibility(View.VISIBLE);
                // The cast requires skipButton to sit in a RelativeLayout. Any other parent throws
                // ClassCastException, which the outer catch absorbs after the button has already
                // been made visible.
                RelativeLayout.LayoutParams icParams = (RelativeLayout.LayoutParams) skipButton.getLayoutParams();
                ControlImageUtil.alignByPosition("top-right",icParams);
                skipButton.setLayoutParams(icParams);
            }
            String imgUrl = "";
            int defik = R.drawable.icon_playable_skip_new;
            // isSupportedVersion returns false for null, so the null check inside this branch
            // always passes.
            if (PlayableUtils.isSupportedVersion(playableData)) {
                if(null != playableData) {
                    ControlImageUtil.bindControlButton(skipButton, playableData.getGameControlBtn());
                }
            } else {
                // With null data, imgUrl stays empty and the loader is given defik as its fallback
                // drawable.
                if(null != playableData) {
                    imgUrl = playableData.getGameSkipIcon();
                }
                if(null != context){
                    HsImageLoader.getInstance().loadUri(context, imgUrl, skipButton, defik);
                }
            }
        } catch (Exception e) {
            // Any failure is printed and not rethrown; steps already applied to the button stay in
            // place.
            e.printStackTrace();
        }
    }

    public static void setSkipButtonMargin(View adView, @Nullable AdData adData) {
        // adView must be non-null whenever adData is supported, because findViewById is called
        // outside the try.
        if(PlayableUtils.isPlayableInfo(adData)) {
            RelativeLayout rl_playable_live_container = adView.findViewById(R.id.rl_playable_skip_btn);
            if (rl_playable_live_container != null) {
                try {
                    // The cast requires the container's parent to be a FrameLayout; otherwise the
                    // exception is caught and the margin is left unchanged.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)rl_playable_live_container.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.topMargin = ScreenUtils.dpToPx(12);
                        rl_playable_live_container.setLayoutParams(layoutParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
