package com.appsflyer.deeplink;

/** Stand-in for AppsFlyer's DeepLinkResult (its SDK is not served here): whether a deep link was found, and which. */
public class DeepLinkResult {
    private final DeepLink deepLink;
    private final Status status;

    public DeepLinkResult(DeepLink deepLink, Status status) {
        this.deepLink = deepLink;
        this.status = status;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "DeepLinkResult{status=" + status + ", deepLink=" + deepLink + "}";
    }

    public enum Status {
        FOUND,
        NOT_FOUND,
        ERROR
    }
}
