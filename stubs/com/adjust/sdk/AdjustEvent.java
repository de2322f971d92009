// Stand-in for the Adjust SDK: an event holding its token.
package com.adjust.sdk;

public class AdjustEvent {
    final String mEventToken;

    public AdjustEvent(String eventToken) {
        mEventToken = eventToken;
    }
}
