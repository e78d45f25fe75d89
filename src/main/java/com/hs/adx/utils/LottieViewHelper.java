/*
 * Binds ad call-to-action buttons and end-card images, either as a plain rounded button or as a
 * Lottie animation loaded from app assets. Each public bind method pulls text, text color and
 * background color out of its own data type, using empty strings when that data is absent, and
 * hands them to applyButton. A "DEFAULT" variant goes to setButton; any other variant is turned
 * into an asset path, and loadAnimation points the view at "lotties/<skin>/<path>.json". Once the
 * composition loads, font, text and image delegates are installed, so the animation's "Install"
 * text shows the CTA text.
 */
package com.hs.adx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.TextDelegate;
import com.hs.ads.R;
import com.hs.adx.hella.internal.AdImageInfo;
import com.hs.adx.hella.internal.AdxTemplateData;
import com.hs.adx.hella.internal.OverlayData;

import java.io.IOException;
import java.io.InputStream;

public class LottieViewHelper {

    // --- Core loading & binding logic ---

    private static void setEndCardImage(Button btnCta, ImageView imgEndcard,
                                        String tempName, boolean isEndCard) {
        // Nothing changes when either view is null; btnCta is only checked here and is never
        // otherwise touched.
        if (btnCta == null || imgEndcard == null) return;
        imgEndcard.setVisibility(View.VISIBLE);

        // Template names "image01" to "image04" pick an end-card or a normal default drawable. Any
        // other name leaves -1, so the image view is made visible but keeps whatever image it
        // already had.
        int defaultEndCardRes;
        // A switch on a null String throws, so tempName must be non-null; bindEndCardImage passes
        // "" for a missing name.
        switch (tempName) {
            case "image01": defaultEndCardRes = isEndCard ? R.drawable.bg_endcard_default_image01 : R.drawable.bg_default_image01; break;
            case "image02": defaultEndCardRes = isEndCard ? R.drawable.bg_endcard_default_image02 : R.drawable.bg_default_image02; break;
            case "image03": defaultEndCardRes = isEndCard ? R.drawable.bg_endcard_default_image03 : R.drawable.bg_default_image03; break;
            case "image04": defaultEndCardRes = isEndCard ? R.drawable.bg_endcard_default_image04 : R.drawable.bg_default_image04; break;
            default: defaultEndCardRes = -1; break;
        }
        if(defaultEndCardRes > -1){
            imgEndcard.setImageResource(defaultEndCardRes);
        }
    }

    private static Bitmap loadImageAsset(Context context, int drawableResId, LottieImageAsset asset) {
        // An asset whose id is "image_0" is replaced by the given drawable resource. Other
        // assets are read from app assets by their file name, and a missing file yields null.
        if ("image_0".equals(asset.getId())) {
            return BitmapFactory.decodeResource(context.getResources(), drawableResId);
        } else {
            // Try-with-resources closes the asset stream whether decoding succeeds or not.
            try (InputStream stream = context.getAssets().open(asset.getFileName())) {
                return BitmapFactory.decodeStream(stream);
            } catch (IOException e) {
                StringBuilder combo = new StringBuilder();
                combo.append("Error loading asset: ");
                combo.append(asset.getFileName());
                return null;
            }
        }
    }

    /**
     * Registered in loadAnimation as the view's failure listener, so animation load failures are
     * delivered here rather than to the caller.
     */
    private static void logLottieError(Throwable throwable) {
        StringBuilder combo = new StringBuilder();
        combo.append("Failed to load Lottie animation: ");
        combo.append(throwable.getMessage());
    }

    /**
     * Runs from the composition-loaded listener, so the delegates are attached only once the
     * animation JSON has been parsed.
     */
    private static void setupAnimation(LottieAnimationView lottieView,
                                       String ctaText,
                                       Context context,
                                       int drawableResId,
                                       LottieComposition composition) {
        setFontDelegate(lottieView);
        setTextDelegate(ctaText, lottieView);
        setImageDelegate(context, lottieView, drawableResId);
    }

    /** Static helper: unified path conversion. */
    public static String toAssetPath(String templateId) {
        if(null == templateId){
            return null;
        }
        // Only the last underscore becomes a slash: "cta_slip_01" gives "cta_slip/01". A value
        // with no underscore, such as "pulse", is returned unchanged, and null gives null.
        int lastUnderscoreIndex = templateId.lastIndexOf('_');
        if (lastUnderscoreIndex == -1) {
            return templateId;
        }
        return templateId.substring(0, lastUnderscoreIndex) + "/" + templateId.substring(lastUnderscoreIndex + 1);
    }


    // --- Public APIs ---

    /** Bind CTA button. */
    public static void bindCta(Context context, String variantUrl, Button btnCta, LottieAnimationView gifCta, String imgSkinId, AdxTemplateData.Cta cta) {

        // An empty variant is rejected here. A null cta is allowed and leaves text and colors
        // empty.
        if (context == null || TextUtils.isEmpty(variantUrl) || btnCta == null || gifCta == null) return;

        String ctaText = "";
        String backgroundColor = "";
        String textColor = "";
        if(null != cta) {
             ctaText = cta.getText();
             backgroundColor = cta.getBackgroundColor();
             textColor = cta.getTextColor();
        }

        // ctaText is passed twice: once as the button text for the default skin, and once as the
        // replacement for the animation's "Install" text.
        applyButton(context, variantUrl, btnCta, gifCta, imgSkinId, ctaText, textColor, backgroundColor, ctaText);
    }

    /** Bind Adx OverLay Animation.*/
    public static void bindOverlay(Context ctx, AdxTemplateData.Overlay in, Button btnCta, LottieAnimationView gifCta, String imgSkinId) {
        // Unlike bindCta, an empty variant passes this check. toAssetPath then returns "", and
        // applyButton stops before loading anything.
        if (ctx == null
                || in == null
                || btnCta == null
                || gifCta == null) {
            return;
        }

        // A null variant returns here, since applyButton calls contains() on it before its
        // try block.
        String variantUrl = in.getVariant();
        if (variantUrl == null) return;
        String ctaText = "";
        String backgroundColor = "";
        String textColor = "";
        if(null != in.getCta()) {
            AdxTemplateData.Cta cta = in.getCta();
            ctaText = cta.getText();
            backgroundColor = cta.getBackgroundColor();
            textColor = cta.getTextColor();
        }
        applyButton(ctx, variantUrl, btnCta, gifCta, imgSkinId,ctaText,textColor,backgroundColor, ctaText);
    }

    /** Bind CTA button. */
    public static void bindAdxTemplate(Context context, OverlayData cta, Button btnCta, LottieAnimationView gifCta, String imgSkinId) {

        if (context == null
                || cta == null
                || btnCta == null
                || gifCta == null) {
            return;
        }

        // Reads the public fields of OverlayData directly. The same null-variant guard as
        // bindOverlay applies.
        String variantUrl = cta.variant;
        if (variantUrl == null) return;
        String ctaText = "";
        String backgroundColor = "";
        String textColor = "";
        if(null != cta.cta) {
            AdImageInfo info = cta.cta;
            ctaText = info.text;
            backgroundColor = info.backgroundColor;
            textColor = info.textColor;
        }
        applyButton(context, variantUrl, btnCta, gifCta, imgSkinId,ctaText,textColor,backgroundColor, ctaText);
    }

    /**
     * Same flow as bindCta, but the colors and text come from AdImageInfo's public fields.
     */
    public static void bindTemplateCta(Context context, String variant, Button btnCta, LottieAnimationView gifCta, String imgSkinId, AdImageInfo cta) {

        if (context == null || TextUtils.isEmpty(variant) || btnCta == null || gifCta == null) {
            return;
        }

        String ctaText = "";
        String backgroundColor = "";
        String textColor = "";
        if(null != cta) {
            ctaText = cta.text;
            backgroundColor = cta.backgroundColor;
            textColor = cta.textColor;
        }

        applyButton(context, variant, btnCta, gifCta, imgSkinId, ctaText, textColor, backgroundColor, ctaText);
    }

    public static void bindEndCardImage(AdImageInfo img_endcard, Button btnCta, ImageView imgEndcard, boolean isEndCard) {
        if (img_endcard == null) return;
        // A null imageName becomes "" so the switch in setEndCardImage falls into its default case
        // instead of throwing.
        setEndCardImage(btnCta, imgEndcard, img_endcard.imageName == null ? "" : img_endcard.imageName, isEndCard);
    }




    // --- Internal helpers ---

    private static void applyButton(Context context,String variantUrl,Button btnCta,LottieAnimationView gifCta,String imgSkinId,String text,String textColor,String bgColor,String finalCtaText){
        // The match is case-insensitive, so "default" also takes this branch. It shows the plain
        // button with a #137CF9 background when no color is given, and never touches gifCta.
        if("DEFAULT".equalsIgnoreCase(variantUrl)){
            // Default skin branch
            setButton(context,btnCta,text,textColor,TextUtils.isEmpty(bgColor)?"#137CF9":bgColor);
            return;
        }

        // Variants containing "slip" play once, and all others loop.
        gifCta.loop(!variantUrl.contains("slip"));
        // Exceptions raised inside this block are swallowed, so a failed path conversion or
        // animation setup is not reported to the caller.
        try {
            String assetPath = toAssetPath(variantUrl);
            if(TextUtils.isEmpty(assetPath)){
                return;
            }
            // The resource id passed is 0, so setImageDelegate returns early and no image asset
            // delegate is installed on this path.
            loadAnimation(context, gifCta, imgSkinId, assetPath, finalCtaText, 0);
        } catch (Exception e) {
        }
    }

    public static void setButton(Context ctx, Button btnCta, String text, String textColorHexStr, String bgColorHexStr) {
        if (btnCta == null) return;
        btnCta.setVisibility(View.VISIBLE);
        // Empty text keeps the button's existing label.
        if (!TextUtils.isEmpty(text)) btnCta.setText(text);

        // Color.parseColor throws IllegalArgumentException on a malformed hex string. Because one
        // try covers both colors, a bad text color also skips the background. A bad background
        // color is caught here as well, since setRoundedBackground parses it too.
        try {
            if (!TextUtils.isEmpty(textColorHexStr)) {
                btnCta.setTextColor(Color.parseColor(textColorHexStr));
            }
            RoundedBackgroundHelper.setRoundedBackground(ctx, btnCta, bgColorHexStr, 9f);
        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * For example, imgSkinId "s1" and effectId "cta_slip/01" resolve to
     * "lotties/s1/cta_slip/01.json" in app assets.
     */
    private static void loadAnimation(Context context, LottieAnimationView gifCta, String imgSkinId, String effectId, String ctaText, int drawableResId) {
        gifCta.setAnimation("lotties/" + imgSkinId + "/" + effectId + ".json");
        gifCta.setFailureListener(LottieViewHelper::logLottieError);
        gifCta.addLottieOnCompositionLoadedListener(composition -> setupAnimation(gifCta, ctaText, context, drawableResId, composition));
    }

    private static void setFontDelegate(LottieAnimationView target) {
        target.setFontAssetDelegate(new FontAssetDelegate() {
            @Override
            public Typeface fetchFont(String fontStyle) {
                // Every font the animation asks for, whatever its style, resolves to plain
                // sans-serif.
                return Typeface.create("sans-serif", Typeface.NORMAL);
            }
        });
    }

    private static void setTextDelegate(String ctaText, LottieAnimationView target) {
        target.setTextDelegate(new TextDelegate(target) {
            @Override
            public String getText(String inputText) {
                // Only a text layer whose text is exactly "Install" is replaced; all other text
                // passes through unchanged.
                if ("Install".equals(inputText)) return ctaText;
                return inputText;
            }
        });
    }

    private static void setImageDelegate(Context context, LottieAnimationView lottieView, int drawableResId) {
        if (context == null || lottieView == null) return;
        // A resource id of zero or below means no image delegate is installed, leaving image
        // assets to the view's own handling.
        if (drawableResId <= 0) return;

        // The delegate is consulted for each image asset the composition references.
        lottieView.setImageAssetDelegate(
                asset -> loadImageAsset(context, drawableResId, asset)
        );
    }

}
