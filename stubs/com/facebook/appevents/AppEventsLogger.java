// Stand-in for the Facebook SDK: no Facebook service is reachable here, so no event is sent.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static void activateApp(Context context) {
    }
}
