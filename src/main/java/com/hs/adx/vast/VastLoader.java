/*
 * Builds a VastVideoConfig from VAST markup: loadVast runs parse on a background Task and hands
 * the result, or null, to the listener. parseInto walks the Ad elements. It reads trackers from
 * every InLine or Wrapper level with readCommon into one shared config, reads creative details
 * only from the InLine through readInLine, and fetches each Wrapper's tag url with fetch before
 * recursing. chooseMediaFile then picks the url to play, and parse returns null when there is
 * none.
 */
package com.hs.adx.vast;

import android.content.Context;
import android.text.TextUtils;

import com.hs.adx.common.source.config.SourceConfig;
import com.hs.adx.common.source.dl.net.ClientManager;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.vast.utils.XmlUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns VAST markup into a VastVideoConfig off the main thread. Wrappers are followed through
 * their VASTAdTagURI (at most MAX_WRAPPER_DEPTH deep), their trackers adding to the final ad's.
 * The listener gets the config, or null when no playable InLine ad was found.
 */
public class VastLoader {
    private static final String TAG = "AD.VastLoader";
    /**
     * Depth counts fetched documents: the top one is 0 and a Wrapper is followed only while depth
     * is below 5. At most five tag urls are therefore fetched in a chain, and a Wrapper found in
     * the fifth fetched document is ignored.
     */
    static final int MAX_WRAPPER_DEPTH = 5;

    /**
     * Receives the finished config, or null after a parse error, a failed chain or no media file;
     * it is called on the background task's thread, not on the main thread.
     */
    public interface VastLoaderListener {
        void onVastVideoConfigurationPrepared(VastVideoConfig vastVideoConfig);
    }

    private final Context mContext;
    /**
     * When false, Wrapper ads are skipped, so markup that holds only Wrappers yields null.
     */
    private final boolean mFollowWrappers;
    private AdData mAdData;

    public VastLoader(Context context, boolean followWrappers) {
        mContext = context;
        mFollowWrappers = followWrappers;
    }

    public void setAdData(AdData adData) {
        mAdData = adData;
    }

    public void loadVast(final String vastXml, final VastLoaderListener listener, String cacheKey, Context context) {
        TaskHelper.getInstance().run(new Task("Vast.load") {
            @Override
            public void execute() {
                // Stays null if parse throws, so the listener is still called exactly once on
                // every path.
                VastVideoConfig config = null;
                try {
                    config = parse(vastXml);
                } catch (Exception e) {
                    // Catches malformed XML, parser setup errors and network failures of any
                    // fetched Wrapper alike; only the message is logged, at WARN.
                    Logger.w(TAG, "vast parse failed: " + e.getMessage());
                }
                if (listener != null) {
                    listener.onVastVideoConfigurationPrepared(config);
                }
            }
        });
    }

    public void processVast(String vastXml, VastLoaderListener listener, String cacheKey, Context context) {
        loadVast(vastXml, listener, cacheKey, context);
    }

    /**
     * Parses the markup at once, on the calling thread (wrappers are fetched on it too).
     */
    VastVideoConfig parse(String vastXml) throws Exception {
        // One config object is passed down the whole recursion; nothing is copied between levels.
        VastVideoConfig config = new VastVideoConfig();
        if (!parseInto(vastXml, config, 0)) {
            return null;
        }
        // An InLine without any usable MediaFile still gives null here, because chooseMediaFile
        // then leaves the url null.
        chooseMediaFile(config);
        return config.getNetworkMediaFileUrl() == null ? null : config;
    }

    private boolean parseInto(String vastXml, VastVideoConfig config, int depth) throws Exception {
        // This check also catches the null that fetch returns for an empty url or a failed
        // request, ending that Wrapper branch with false.
        if (TextUtils.isEmpty(vastXml)) {
            return false;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(false);
        // The markup is trimmed because whitespace before an XML declaration makes the parser
        // reject the document; the string is then parsed as UTF-8 bytes.
        Document document = factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(vastXml.trim().getBytes(StandardCharsets.UTF_8)));
        Node vast = document.getDocumentElement();
        List<Node> ads = XmlUtils.getMatchingChildNodes(vast, "Ad");
        if (ads == null) {
            return false;
        }
        // Ads are tried in document order: the first InLine ends the search with true and later
        // Ads are never read, while a Wrapper whose chain fails lets the loop go on to the next
        // Ad.
        for (Node adNode : ads) {
            VastAd ad = new VastAd(adNode);
            InLine inLine = ad.getInLine();
            if (inLine != null) {
                readCommon(inLine.getNode(), config);
                readInLine(inLine.getNode(), config);
                return true;
            }
            Wrapper wrapper = ad.getWrapper();
            if (wrapper != null && mFollowWrappers && depth < MAX_WRAPPER_DEPTH) {
                // A Wrapper's trackers are added before its tag url is fetched, so they stay in
                // the config even if the chain then fails and a later Ad is used.
                readCommon(wrapper.getNode(), config);
                // A network failure here throws out through every level of the recursion, ending
                // the whole parse rather than only this Ad.
                String next = fetch(wrapper.getVastAdTagUri());
                if (parseInto(next, config, depth + 1)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Impressions, Linear trackers and click trackers, and verifications: InLine and Wrapper alike. */
    private static void readCommon(Node adNode, VastVideoConfig config) {
        List<Node> impressions = XmlUtils.getMatchingChildNodes(adNode, "Impression");
        if (impressions != null) {
            for (Node impression : impressions) {
                String url = XmlUtils.getNodeValue(impression);
                // Empty Impression or Error text is skipped rather than stored as a tracker.
                if (!TextUtils.isEmpty(url)) {
                    config.getImpressionTrackers().add(new VastTracker(url, "impression"));
                }
            }
        }
        List<Node> errors = XmlUtils.getMatchingChildNodes(adNode, "Error");
        if (errors != null) {
            for (Node error : errors) {
                String url = XmlUtils.getNodeValue(error);
                if (!TextUtils.isEmpty(url)) {
                    config.getErrorTrackers().add(new VastTracker(url, "error"));
                }
            }
        }
        for (Node linear : linearNodes(adNode)) {
            Node events = XmlUtils.getFirstMatchingChildNode(linear, "TrackingEvents");
            List<Node> trackings = XmlUtils.getMatchingChildNodes(events, "Tracking");
            if (trackings != null) {
                for (Node tracking : trackings) {
                    // Unlike the other trackers, Tracking entries go to addTracker without any
                    // filtering here, together with their event and offset attributes.
                    config.addTracker(XmlUtils.getAttributeValue(tracking, "event"),
                            XmlUtils.getNodeValue(tracking), XmlUtils.getAttributeValue(tracking, "offset"));
                }
            }
            Node clicks = XmlUtils.getFirstMatchingChildNode(linear, "VideoClicks");
            List<Node> clickTrackings = XmlUtils.getMatchingChildNodes(clicks, "ClickTracking");
            if (clickTrackings != null) {
                for (Node click : clickTrackings) {
                    String url = XmlUtils.getNodeValue(click);
                    if (!TextUtils.isEmpty(url)) {
                        config.getClickTrackers().add(new VastTracker(url, "click"));
                    }
                }
            }
        }
        Node verifications = XmlUtils.getFirstMatchingChildNode(adNode, "AdVerifications");
        List<Node> verificationNodes = XmlUtils.getMatchingChildNodes(verifications, "Verification");
        if (verificationNodes != null) {
            for (Node verification : verificationNodes) {
                // One VastVerification is added per Verification element, at every Wrapper and
                // InLine level.
                config.getOmidVerificationResources().add(VastVerification.Builder.create()
                        .setVendorKey(XmlUtils.getAttributeValue(verification, "vendor"))
                        .setScript(XmlUtils.getNodeValue(XmlUtils.getFirstMatchingChildNode(verification, "JavaScriptResource")))
                        .setParam(XmlUtils.getNodeValue(XmlUtils.getFirstMatchingChildNode(verification, "VerificationParameters")))
                        .build());
            }
        }
    }

    /**
     * Reads the fields that only an InLine carries. With several Linear creatives the last
     * Duration wins, an empty ClickThrough never replaces an earlier one, and the MediaFiles of
     * all of them are appended in order.
     */
    private static void readInLine(Node inLine, VastVideoConfig config) {
        config.setAdTitle(XmlUtils.getNodeValue(XmlUtils.getFirstMatchingChildNode(inLine, "AdTitle")));
        config.setDescription(XmlUtils.getNodeValue(XmlUtils.getFirstMatchingChildNode(inLine, "Description")));
        for (Node linear : linearNodes(inLine)) {
            config.setDuration(XmlUtils.getNodeValue(XmlUtils.getFirstMatchingChildNode(linear, "Duration")));
            Node clicks = XmlUtils.getFirstMatchingChildNode(linear, "VideoClicks");
            String clickThrough = XmlUtils.getNodeValue(XmlUtils.getFirstMatchingChildNode(clicks, "ClickThrough"));
            if (!TextUtils.isEmpty(clickThrough)) {
                config.setClickThroughUrl(clickThrough);
            }
            Node mediaFiles = XmlUtils.getFirstMatchingChildNode(linear, "MediaFiles");
            List<Node> files = XmlUtils.getMatchingChildNodes(mediaFiles, "MediaFile");
            if (files != null) {
                for (Node file : files) {
                    String url = XmlUtils.getNodeValue(file);
                    if (!TextUtils.isEmpty(url)) {
                        config.getMediaFiles().add(new MediaFile(url, XmlUtils.getAttributeValue(file, "type"),
                                XmlUtils.getAttributeValueAsInt(file, "width"), XmlUtils.getAttributeValueAsInt(file, "height")));
                    }
                }
            }
        }
        // Each Companion gets the first one present of StaticResource, HTMLResource and
        // IFrameResource, in that order; with none of them its resource is null, but the companion
        // is still added.
        for (Node companion : companionNodes(inLine)) {
            Resource resource = null;
            Node staticResource = XmlUtils.getFirstMatchingChildNode(companion, "StaticResource");
            if (staticResource != null) {
                resource = Resource.fromStatic(XmlUtils.getNodeValue(staticResource),
                        XmlUtils.getAttributeValue(staticResource, "creativeType"));
            } else if (XmlUtils.getFirstMatchingChildNode(companion, "HTMLResource") != null) {
                resource = new Resource(XmlUtils.getNodeValue(XmlUtils.getFirstMatchingChildNode(companion, "HTMLResource")),
                        Resource.Type.HTML_RESOURCE, Resource.CreativeType2.NONE);
            } else if (XmlUtils.getFirstMatchingChildNode(companion, "IFrameResource") != null) {
                resource = new Resource(XmlUtils.getNodeValue(XmlUtils.getFirstMatchingChildNode(companion, "IFrameResource")),
                        Resource.Type.IFRAME_RESOURCE, Resource.CreativeType2.NONE);
            }
            java.util.List<VastTracker> clickTrackers = new java.util.ArrayList<>();
            List<Node> trackings = XmlUtils.getMatchingChildNodes(companion, "CompanionClickTracking");
            if (trackings != null) {
                for (Node tracking : trackings) {
                    String url = XmlUtils.getNodeValue(tracking);
                    if (!TextUtils.isEmpty(url)) {
                        clickTrackers.add(new VastTracker(url, "companionClick"));
                    }
                }
            }
            // A null width or height becomes 0, because VastCompanionAd holds primitive ints.
            Integer width = XmlUtils.getAttributeValueAsInt(companion, "width");
            Integer height = XmlUtils.getAttributeValueAsInt(companion, "height");
            config.getCompanionAds().add(new VastCompanionAd(width == null ? 0 : width, height == null ? 0 : height,
                    resource, XmlUtils.getNodeValue(XmlUtils.getFirstMatchingChildNode(companion, "CompanionClickThrough")),
                    clickTrackers));
        }
    }

    /**
     * Only the first Linear under each Creative is returned; Creatives without a Linear are
     * skipped, and a null node list gives an empty list.
     */
    private static List<Node> linearNodes(Node adNode) {
        List<Node> result = new java.util.ArrayList<>();
        Node creatives = XmlUtils.getFirstMatchingChildNode(adNode, "Creatives");
        List<Node> creativeNodes = XmlUtils.getMatchingChildNodes(creatives, "Creative");
        if (creativeNodes != null) {
            for (Node creative : creativeNodes) {
                Node linear = XmlUtils.getFirstMatchingChildNode(creative, "Linear");
                if (linear != null) {
                    result.add(linear);
                }
            }
        }
        return result;
    }

    /**
     * Collects every Companion of the first CompanionAds element in each Creative, merging
     * companions from all Creatives into one list.
     */
    private static List<Node> companionNodes(Node adNode) {
        List<Node> result = new java.util.ArrayList<>();
        Node creatives = XmlUtils.getFirstMatchingChildNode(adNode, "Creatives");
        List<Node> creativeNodes = XmlUtils.getMatchingChildNodes(creatives, "Creative");
        if (creativeNodes != null) {
            for (Node creative : creativeNodes) {
                Node companionAds = XmlUtils.getFirstMatchingChildNode(creative, "CompanionAds");
                List<Node> companions = XmlUtils.getMatchingChildNodes(companionAds, "Companion");
                if (companions != null) {
                    result.addAll(companions);
                }
            }
        }
        return result;
    }

    /** The first mp4 file, else the first file, is the one played. */
    private static void chooseMediaFile(VastVideoConfig config) {
        String chosen = null;
        for (MediaFile file : config.getMediaFiles()) {
            // A case-sensitive substring test: "video/mp4" qualifies but "video/MP4" does not.
            // With types webm, video/mp4 and video/mp4 the second file is picked; with webm and
            // ogg the code falls back to the webm file.
            if (file.getType() != null && file.getType().contains("mp4")) {
                chosen = file.getMediaUrl();
                break;
            }
        }
        // An empty list leaves chosen null, which makes parse return null.
        if (chosen == null && !config.getMediaFiles().isEmpty()) {
            chosen = config.getMediaFiles().get(0).getMediaUrl();
        }
        config.setNetworkMediaFileUrl(chosen);
    }

    /**
     * Synchronous GET on the calling thread, using SourceConfig's connect and read/write timeouts.
     * Try-with-resources closes the response on every path; a non-2xx status or a missing body
     * yields null, while connection errors throw.
     */
    private static String fetch(String url) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Request request = new Request.Builder().url(url).build();
        try (Response response = ClientManager.obtainXzClient(SourceConfig.connectTimeout(), SourceConfig.rwTimeout())
                .newCall(request).execute()) {
            ResponseBody body = response.body();
            return response.isSuccessful() && body != null ? body.string() : null;
        }
    }
}
