// Plain stand-in for Facebook Audience Network's InterstitialAdListener; only the callbacks this
// project uses.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
