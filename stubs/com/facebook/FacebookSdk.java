// Stand-in for the Facebook SDK: no Facebook service is reachable here.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
