package com.google.android.gms.common.api;

/** Stand-in for Play services: names one API a client can be built for. */
public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
