// Plain stand-in for Google Mobile Ads' MobileAds (play-services-ads is not served); only the
// members this project calls. There is no ad server: initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
