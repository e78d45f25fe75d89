/*
 * One-method callback; the id it receives may be null, so implementers must check before using it.
 */
package com.zaldetec.juggle.datareport.core.api;

/**
 * Told the thinking distinct id once initPlatform has set the thinking adapter up (null when
 * thinking is disabled).
 */
public interface FatDataThinkingInterface {
    void getDistinctId(String distinctId);
}
