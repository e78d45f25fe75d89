package com.applovin.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the AppLovin SDK's targeting data: keeps the keywords and interests it is given. */
public class AppLovinTargetingData {
    private List<String> keywords;
    private List<String> interests;

    AppLovinTargetingData() {
    }

    public synchronized void setKeywords(List<String> keywords) {
        this.keywords = keywords != null ? new ArrayList<>(keywords) : null;
    }

    public synchronized List<String> getKeywords() {
        return keywords != null ? Collections.unmodifiableList(keywords) : null;
    }

    public synchronized void clearAll() {
        keywords = null;
        interests = null;
    }
}
