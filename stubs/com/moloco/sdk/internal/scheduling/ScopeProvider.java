package com.moloco.sdk.internal.scheduling;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/** Stand-in for the Moloco SDK scope provider: one shared coroutine scope on the default dispatcher. */
public final class ScopeProvider {
    private static volatile CoroutineScope scope;

    private ScopeProvider() {
    }

    public static CoroutineScope scope() {
        if (scope == null) {
            synchronized (ScopeProvider.class) {
                if (scope == null) {
                    scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
                }
            }
        }
        return scope;
    }
}
