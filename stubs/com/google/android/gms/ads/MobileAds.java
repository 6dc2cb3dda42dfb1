// Plain stand-in for Google Mobile Ads (play-services-ads), an ad service that can't be had here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * This does nothing here, whereas the real call starts the Mobile Ads SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
