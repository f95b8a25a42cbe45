// Stand-in for the StartApp ad service, which is not served: it initialises nothing and shows no ads.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

    /**
     * Every argument is ignored, though the real SDK needs the app ID.
     */
    public static void init(Context context, String devId, String appId, boolean returnAds) {
    }
}
