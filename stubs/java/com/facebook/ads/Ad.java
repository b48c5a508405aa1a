// Plain stand-in for Facebook Audience Network's Ad interface; only the members this project calls.
package com.facebook.ads;

public interface Ad {

    String getPlacementId();

    void loadAd();

    void destroy();
}
