// Stand-in for the Facebook SDK: the standard app event names the project logs.
package com.facebook.appevents;

public class AppEventsConstants {
    public static final String EVENT_NAME_VIEWED_CONTENT = "fb_mobile_content_view";
    public static final String EVENT_NAME_COMPLETED_TUTORIAL = "fb_mobile_tutorial_completion";
}
