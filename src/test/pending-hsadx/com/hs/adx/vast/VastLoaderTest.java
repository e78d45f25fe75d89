/*
 * Parses VAST XML with VastLoader into a VastVideoConfig and checks what it extracts. The inline
 * document carries an impression, four tracking events, click URLs, a WebM and an MP4 media file
 * and one image companion. The other two documents have either no media file or only a wrapper,
 * and both parse to null.
 */
package com.hs.adx.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VastLoaderTest {

    /**
     * The assertions find two absolute trackers, the five-second progress event among them, and
     * midpoint as a fractional tracker at one half.
     */
    private static final String INLINE = "<VAST version=\"3.0\"><Ad id=\"1\"><InLine>"
            + "<AdTitle>Title</AdTitle><Description>Desc</Description>"
            + "<Impression><![CDATA[https://t.example/imp]]></Impression>"
            + "<Creatives><Creative><Linear><Duration>00:00:15</Duration>"
            + "<TrackingEvents>"
            + "<Tracking event=\"start\">https://t.example/start</Tracking>"
            + "<Tracking event=\"midpoint\">https://t.example/mid</Tracking>"
            + "<Tracking event=\"complete\">https://t.example/end</Tracking>"
            + "<Tracking event=\"progress\" offset=\"00:00:05\">https://t.example/p5</Tracking>"
            + "</TrackingEvents>"
            + "<VideoClicks><ClickThrough>https://land.example/</ClickThrough>"
            + "<ClickTracking>https://t.example/click</ClickTracking></VideoClicks>"
            + "<MediaFiles>"
            + "<MediaFile type=\"video/webm\" width=\"640\" height=\"360\">https://cdn.example/a.webm</MediaFile>"
            + "<MediaFile type=\"video/mp4\" width=\"1280\" height=\"720\">https://cdn.example/a.mp4</MediaFile>"
            + "</MediaFiles></Linear></Creative>"
            + "<Creative><CompanionAds><Companion width=\"720\" height=\"1280\">"
            + "<StaticResource creativeType=\"image/png\">https://cdn.example/c.png</StaticResource>"
            + "</Companion></CompanionAds></Creative></Creatives>"
            + "</InLine></Ad></VAST>";

    @Test
    public void inlineAdGivesMp4AndSortedTrackers() throws Exception {
        // The same false second argument is passed to the loader in all three tests.
        VastVideoConfig config = new VastLoader(RuntimeEnvironment.getApplication(), false).parse(INLINE);

        assertNotNull(config);
        // Of the two media files the 1280x720 MP4 is chosen, even though the WebM is listed first.
        assertEquals("https://cdn.example/a.mp4", config.getNetworkMediaFileUrl());
        assertEquals("Title", config.getAdTitle());
        assertEquals("00:00:15", config.getDuration());
        assertEquals("https://land.example/", config.getClickThroughUrl());
        assertEquals("https://t.example/imp", config.getImpressionTrackers().get(0).getContent());
        assertEquals(2, config.getAbsoluteTrackers().size());
        // The progress offset 00:00:05 becomes 5000 ms and sits second in the absolute list.
        assertEquals(5000, ((VastAbsoluteProgressTracker) config.getAbsoluteTrackers().get(1)).getTrackingMilliseconds());
        // midpoint is read as the fraction 0.5 and compared with no tolerance.
        assertEquals(0.5f, ((VastFractionalProgressTracker) config.getFractionalTrackers().get(0)).trackingFraction(), 0f);
        assertEquals("https://t.example/end", config.getCompleteTrackers().get(0).getContent());
        // The companion's image/png static resource gives the IMAGE creative type.
        assertEquals(Resource.CreativeType2.IMAGE, config.getVastCompanionAd(1).getVastResource().getCreativeType());
    }

    @Test
    public void documentWithoutMediaFileIsNoAd() throws Exception {
        // A title alone, with no MediaFile, does not yield a config.
        String noMedia = "<VAST version=\"3.0\"><Ad><InLine><AdTitle>T</AdTitle></InLine></Ad></VAST>";
        assertNull(new VastLoader(RuntimeEnvironment.getApplication(), false).parse(noMedia));
    }

    @Test
    public void wrapperIsNotFollowedWhenTurnedOff() throws Exception {
        String wrapper = "<VAST version=\"3.0\"><Ad><Wrapper><VASTAdTagURI>https://vast.example/next</VASTAdTagURI>"
                + "</Wrapper></Ad></VAST>";
        // With false as the second constructor argument the VASTAdTagURI is not followed, and a
        // wrapper with no media of its own parses to null.
        assertNull(new VastLoader(RuntimeEnvironment.getApplication(), false).parse(wrapper));
    }
}
