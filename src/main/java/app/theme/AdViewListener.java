package app.theme;

/**
 * Callbacks of one native ad load. Every callback is optional; onAdError is another name for
 * onAdFailed and hears every failure unless onAdFailed is overridden.
 */
public abstract class AdViewListener {

    public void onAdLoaded(AdBaseView adBaseView) {
    }

    public void onAdFailed(AdBaseView adBaseView) {
        onAdError(adBaseView);
    }

    public void onAdError(AdBaseView adBaseView) {
    }

    public void onAdClicked(AdBaseView adBaseView) {
    }

    public void onAdShown(AdBaseView adBaseView) {
    }

    public void onAdClosed(AdBaseView adBaseView) {
    }
}
