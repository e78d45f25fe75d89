// Stand-in for the FIVE ad type handed to listeners.
package com.five_corp.ad;

public interface FiveAdInterface {
    String getSlotId();

    FiveAdState getState();
}
