// Stand-in for the StartApp ad service, which is not served: it shows no ads.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

    /**
     * The context is ignored here; the real ad uses it to load ads.
     */
    public StartAppAd(Context context) {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
