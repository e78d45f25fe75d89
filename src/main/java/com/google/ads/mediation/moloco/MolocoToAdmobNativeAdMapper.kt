/*
 * Wraps a Moloco native ad as an AdMob unified native ad mapper. The init block copies each text
 * and rating asset only when it is present and loads the icon from a file path. It then picks a
 * media view, preferring the ad's video and falling back to a clickable ImageView of the main
 * image. Because click handling is overridden, the mapper routes clicks itself: handleClick and
 * the listeners set in trackViews call the general click handler, while the main image calls its
 * own handler.
 */
package com.google.ads.mediation.moloco

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView

import androidx.annotation.VisibleForTesting

import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.NativeAdForMediation

/**
 * This class maps a given Moloco native ad to an Admob compatible format.
 */
internal class MolocoToAdmobNativeAdMapper(
    context: Context,
    private val nativeAd: NativeAdForMediation
) : UnifiedNativeAdMapper() {

    /**
     * Icons are built with only a drawable, so they report an empty Uri and a scale of 1.0.
     */
    class MolocoNativeMappedImage(
        private val drawable: Drawable,
        private val uri: Uri = Uri.EMPTY,
        private val scale: Double = 1.0
    ) : NativeAd.Image() {
        override fun getDrawable(): Drawable = drawable

        override fun getScale(): Double = scale

        override fun getUri(): Uri = uri
    }

    init {
        // Set whether this native ad supports custom click handling.
        overrideClickHandling = true

        nativeAd.rating?.let { starRating = it.toDouble() }
        nativeAd.sponsorText?.let { advertiser = it }
        store = "Google Play"


        nativeAd.title?.let { headline = it }
        nativeAd.description?.let { body = it }
        nativeAd.callToActionText?.let { callToAction = it }

        nativeAd.iconUri?.let {
            val drawable = Drawable.createFromPath(it)
            // createFromPath returns null when the file cannot be decoded, and in that case no
            // icon is set.
            drawable?.let { icon = MolocoNativeMappedImage(drawable) }
        }

        val video = nativeAd.video

        // Fall back to an image view built from the main image when no video view is available
        val mediaView = if (video != null) {
            video
        } else {
            nativeAd.mainImageUri?.let { uri ->
                createImageView(context, uri) { nativeAd.handleMainImageClick() }
            }
        }

        // The tag lets the media view be found by MEDIA_VIEW_TAG; if there is neither a video nor
        // a usable main image, no media view is set.
        mediaView?.tag = MEDIA_VIEW_TAG
        mediaView?.let { setMediaView(it) }

    }

    private fun createImageView(context: Context, mainImageUri: String, onClick: () -> Unit): ImageView? {
        return try {
            val mainView = ImageView(context)
            mainView.setImageURI(Uri.parse(mainImageUri))
            mainView.adjustViewBounds = true
            mainView.scaleType = ImageView.ScaleType.FIT_CENTER
            mainView.setOnClickListener {
                onClick.invoke()
            }
            mainView
        } catch (e: Exception) {
            MolocoLogger.error(
                "AdmobAdapter",
                "ImageView parsing failed in function imageViewFrom on AdmobNativeAd adapter with exception", e
            )
            null
        }
    }

    override fun handleClick(view: View) {
        nativeAd.handleGeneralAdClick()
    }

    override fun recordImpression() {
        nativeAd.handleImpression()
    }

    override fun trackViews(
        containerView: View,
        clickableAssetViews: Map<String, View>,
        nonClickableAssetViews: Map<String, View>
    ) {
        containerView.setOnClickListener { nativeAd.handleGeneralAdClick() }

        // Only clickable asset views get listeners, and each of them goes to the general click
        // handler; non-clickable views are left untouched.
        clickableAssetViews.forEach { (_, view) ->
            view.setOnClickListener {
                nativeAd.handleGeneralAdClick()
            }
        }
    }

    companion object {
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val MEDIA_VIEW_TAG = "native_ad_media_view"
    }
}
