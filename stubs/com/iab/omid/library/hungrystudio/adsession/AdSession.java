// Stand-in for an IAB Open Measurement ad session: no measurement leaves the device; the session keeps its
// state (started, finished, ad view, friendly obstructions) and the list of events it was sent, and refuses
// calls out of order as the OM SDK does.
package com.iab.omid.library.hungrystudio.adsession;

import android.view.View;

import com.iab.omid.library.hungrystudio.Omid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AdSession {
    private final AdSessionConfiguration configuration;
    private final AdSessionContext context;
    private final String adSessionId = UUID.randomUUID().toString();
    private final Map<View, FriendlyObstructionPurpose> obstructions = new LinkedHashMap<>();
    private final List<String> events = new ArrayList<>();
    private View adView;
    private boolean started;
    private boolean finished;
    boolean hasAdEvents;
    boolean hasMediaEvents;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
        if (context.getWebView() != null) {
            adView = context.getWebView();
        }
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!Omid.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        if (configuration == null) {
            throw new IllegalArgumentException("AdSessionConfiguration is null");
        }
        if (context == null) {
            throw new IllegalArgumentException("AdSessionContext is null");
        }
        return new AdSession(configuration, context);
    }

    public String getAdSessionId() {
        return adSessionId;
    }

    public AdSessionConfiguration getConfiguration() {
        return configuration;
    }

    public void start() {
        if (!started) {
            started = true;
            record("sessionStart");
        }
    }

    public void finish() {
        if (!finished) {
            finished = true;
            obstructions.clear();
            adView = null;
            record("sessionFinish");
        }
    }

    public void registerAdView(View view) {
        if (!finished) {
            adView = view;
        }
    }

    public View getAdView() {
        return adView;
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        if (finished) {
            return;
        }
        if (view == null) {
            throw new IllegalArgumentException("FriendlyObstruction is null");
        }
        if (detailedReason != null && (detailedReason.length() > 50 || !detailedReason.matches("[A-Za-z0-9 ]*"))) {
            throw new IllegalArgumentException("FriendlyObstruction has detailed reason over 50 characters or with characters outside A-z, 0-9 or space");
        }
        obstructions.put(view, purpose);
    }

    public void removeAllFriendlyObstructions() {
        if (!finished) {
            obstructions.clear();
        }
    }

    public Map<View, FriendlyObstructionPurpose> getFriendlyObstructions() {
        return Collections.unmodifiableMap(obstructions);
    }

    boolean isStarted() {
        return started;
    }

    boolean isFinished() {
        return finished;
    }

    /** Keeps an event the session was sent. */
    public void record(String event) {
        synchronized (events) {
            events.add(event);
        }
    }

    void checkActive() {
        if (finished) {
            throw new IllegalStateException("AdSession is finished");
        }
    }

    void checkStarted() {
        checkActive();
        if (!started) {
            throw new IllegalStateException("AdSession is not started");
        }
    }

    /**
     * The OM SDK's AdSession has neither this method nor record.
     */
    public List<String> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
