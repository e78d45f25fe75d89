/*
 * Builds OMID ad sessions for native video, native display and HTML display creatives. Each public
 * entry point first makes sure the SDK is activated. It then builds a configuration that fixes the
 * creative type, the impression type and which side owns impression and media events. Next it
 * builds a session context and wraps the resulting library session. The native paths fill the
 * context with the shared OMID script and with verification resources built from the caller's
 * OmidVerificationScript entries, while the HTML path binds the context to a WebView. Every
 * failure surfaces as OmidException, often wrapping another OmidException from a helper.
 */
package ad.omid.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.iab.omid.library.hungrystudio.adsession.AdSessionConfiguration;
import com.iab.omid.library.hungrystudio.adsession.AdSessionContext;
import com.iab.omid.library.hungrystudio.adsession.CreativeType;
import com.iab.omid.library.hungrystudio.adsession.ImpressionType;
import com.iab.omid.library.hungrystudio.adsession.Owner;
import com.iab.omid.library.hungrystudio.adsession.Partner;
import com.iab.omid.library.hungrystudio.adsession.VerificationScriptResource;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AdSessionFactory {


    /**
     * Creates a native video ad session based on the provided context and verification scripts.
     *
     * @param context                          the context for accessing resources
     * @param verificationScriptResources      the list of verification script resources
     * @return the created OmidVideoAdSession
     * @throws OmidException if an error occurs during session creation
     */
    public static OmidVideoAdSession createNativeVideoSession(
            @NonNull Context context,
            @NonNull List<OmidVerificationScript> verificationScriptResources) throws OmidException {
        try {
            // Activation has to come before session creation; once the SDK is active, later
            // sessions skip re-activation.
            OmidActivator.activateIfNeeded(context);
            CreativeType creativeType = CreativeType.VIDEO;
            ImpressionType impressionType = ImpressionType.BEGIN_TO_RENDER;
            // For video, the impression counts at begin-to-render, and the native layer owns both
            // impression and media events, which OmidVideoAdSession's listener sends itself.
            AdSessionConfiguration configuration = createConfiguration(creativeType,
                    impressionType, OWNER_NATIVE, OWNER_NATIVE);
            AdSessionContext sessionContext = createSessionContext(context, verificationScriptResources);
            // Returns the concrete OmidVideoAdSession rather than the interface, so the caller can
            // set obstructions and call startTracking; the session is not started here.
            return OmidVideoAdSession.create2(configuration, sessionContext);
        } catch (Exception ex) {
            throw new OmidException("Failed to create Default Native Video Ad Session", ex);
        }
    }

    /**
     * Shared by the HTML creative types: the context is bound to the given WebView rather than
     * built from script content and verification resources.
     */
    private static AdSessionApi createHtmlSession(
            @NonNull Context context,
            @NonNull WebView adView,
            CreativeType creativeType,
            ImpressionType impressionType,
            Owner impressionOwner,
            Owner videoEventOwner
    ) throws OmidException {
        try {
            OmidActivator.activateIfNeeded(context);
            AdSessionConfiguration configuration = AdSessionConfiguration.createAdSessionConfiguration(creativeType,
                    impressionType, impressionOwner, videoEventOwner, false);
            Partner partner = Partner.createPartner("ExamplePartner", "1.1.19");
            AdSessionContext sessionContext =
                    AdSessionContext.createHtmlAdSessionContext(partner, adView, null, null);
            AdSessionApi session = AdSessionImpl.create(configuration, sessionContext);
            // The WebView is registered right away, so HTML callers receive a session that only
            // needs start(); the native paths leave view registration to the caller.
            session.registerAdView(adView);
            return session;
        } catch (Exception ex) {
            throw new OmidException("Failed to create HTML Ad Session", ex);
        }
    }

    /**
     * Creates and initializes an ad session for Html Display Ads.
     *
     * @param context           the context for accessing resources
     * @param adView           the WebView to be used in the ad session
     * @return the created ad session
     * @throws OmidException if an error occurs during session creation
     */
    public static AdSessionApi createHtmlDisplaySession(
            @NonNull Context context,
            @NonNull WebView adView
    ) throws OmidException {
        try {
            // HTML display counts the impression natively at begin-to-render and names no
            // media-event owner.
            return createHtmlSession(
                    context,
                    adView,
                    CreativeType.HTML_DISPLAY,
                    ImpressionType.BEGIN_TO_RENDER,
                    OWNER_NATIVE,
                    OWNER_NONE
            );
        } catch (Exception ex) {
            // Errors from createHtmlSession arrive already wrapped, so the cause chain here holds
            // two OmidException layers.
            throw new OmidException("Failed to create HTML HD Ad Session", ex);
        }
    }

    private static AdSessionApi createNativeSession(
            @NonNull Context context,
            CreativeType creativeType,
            ImpressionType impressionType,
            Owner videoEventOwner,
            @NonNull List<OmidVerificationScript> verificationScriptResources
    ) throws OmidException {
        try {
            OmidActivator.activateIfNeeded(context);
            // In the common native path the impression owner is always native; only the creative
            // type, impression type and media-event owner vary.
            AdSessionConfiguration configuration = createConfiguration(creativeType,
                    impressionType, OWNER_NATIVE, videoEventOwner);
            AdSessionContext sessionContext = createSessionContext(context, verificationScriptResources);
            return AdSessionImpl.create(configuration, sessionContext);
        } catch (Exception ex) {
            log("createNativeAdSession fail : " + ex.toString());
            throw new OmidException("Failed to create Native Ad Session", ex);
        }
    }

    private static AdSessionConfiguration createConfiguration(CreativeType creativeType, ImpressionType impressionType, Owner impression, Owner video) throws Exception {
        // Every configuration built in this class, including the HTML one, passes false as the
        // last argument.
        return AdSessionConfiguration.createAdSessionConfiguration(creativeType, impressionType, impression, video, false);
    }

    private static AdSessionContext createSessionContext(@NonNull Context context, @NonNull List<OmidVerificationScript> verificationScriptResources) throws Exception {
        Partner partner = Partner.createPartner("ExamplePartner", "1.1.19");
        // The script is read from assets only once and cached by the singleton, so later sessions
        // reuse the same string.
        String content = OmidScriptProvider.getInstance().getScriptContent(context);
        List<VerificationScriptResource> verificationList = createVerificationResources(verificationScriptResources);
        // The last two context arguments are left null.
        return AdSessionContext.createNativeAdSessionContext(partner, content, verificationList, null, null);
    }


    /**
     * Creates and initializes an ad session for Native Display Ads.
     *
     * @param context           the context for accessing resources
     * @param verificationScriptResources the list of verification script resources
     * @return the created native ad session
     * @throws OmidException if an error occurs during session creation
     */
    public static AdSessionApi createNativeDisplaySession(
            @NonNull Context context,
            @NonNull List<OmidVerificationScript> verificationScriptResources)
            throws OmidException {
        try {
            // Native display counts the impression on viewability rather than on render, and names
            // no media-event owner.
            return createNativeSession(context,
                    CreativeType.NATIVE_DISPLAY,
                    ImpressionType.VIEWABLE,
                    OWNER_NONE,
                    verificationScriptResources
            );
        } catch (Exception ex) {
            throw new OmidException("Failed to create Native Display Ad Session", ex);
        }
    }

    /**
     * Converts the caller's entries into library resources, keeping their order; an empty input
     * gives an empty list. Entries with an empty script URL are skipped. The rest get parameters
     * only when both the vendor key and the parameters are non-empty, and otherwise are built
     * without them, dropping any vendor key; for example, a URL with a key but empty parameters
     * becomes a resource without parameters.
     */
    private static List<VerificationScriptResource> createVerificationResources(
            @NonNull List<OmidVerificationScript> verificationScriptResources) throws OmidException {
        try {
            List<VerificationScriptResource> verificationScriptsList = new ArrayList();
            for (OmidVerificationScript verificationScriptResource : verificationScriptResources) {
                log("getJavaScriptResource : " + verificationScriptResource.getJavaScriptResource());
                log("getVendorKey : " + verificationScriptResource.getVendorKey());
                log("getVerificationParameters : " + verificationScriptResource.getVerificationParameters());
                if (!TextUtils.isEmpty(verificationScriptResource.getJavaScriptResource())) {
                    // A malformed URL makes new URL throw, which aborts the whole list instead of
                    // skipping that one entry.
                    VerificationScriptResource verificationScript =
                            (!TextUtils.isEmpty(verificationScriptResource.getVendorKey()) && !TextUtils.isEmpty(verificationScriptResource.getVerificationParameters()))
                                    ? VerificationScriptResource.createVerificationScriptResourceWithParameters(verificationScriptResource.getVendorKey(), new URL(verificationScriptResource.getJavaScriptResource()), verificationScriptResource.getVerificationParameters())
                                    : VerificationScriptResource.createVerificationScriptResourceWithoutParameters(new URL(verificationScriptResource.getJavaScriptResource()));
                    verificationScriptsList.add(verificationScript);
                }
            }
            return verificationScriptsList;
        } catch (Exception ex) {
            throw new OmidException("Failed to create VerificationScriptResource", ex);
        }
    }

    private static void log(String message) {
        // Messages are built but not written anywhere.
    }

    // Owner constants
    private static final Owner OWNER_NATIVE = Owner.NATIVE;
    /**
     * Static constants are initialized when the class loads, before any static method runs, so
     * declaring them after the methods that use them is fine.
     */
    private static final Owner OWNER_NONE = Owner.NONE;


}
