/*
 * Loads one 250-high ad for a config entry by trying its platforms in turn. The constructor builds
 * an ordered list of the platforms that have an id, load resets the cursor, and each platform's
 * failure callback calls loadNext to try the next one. Loads, clicks, impressions and closes are
 * forwarded to the AdBaseView notify methods, and destroy releases whichever views were created.
 */
package app.theme;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elnetro.adloadhelper.ads.BaseContainerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the ad of one config entry: the platform with the higher priority first (Facebook on a
 * tie), the other one when that fails. It fails when every platform has failed, or when there is
 * no entry or no id.
 */
public class NativeAdLoader extends AdBaseView {
    private static final int PLATFORM_FACEBOOK = 0;
    private static final int PLATFORM_ADMOB = 1;

    private final BaseContainerView containerView;
    /**
     * The order of tries. It holds at most one entry per platform and is empty when the entry is
     * null or has no ids.
     */
    private final List<Integer> platforms = new ArrayList<>();
    /**
     * Index of the next platform to try.
     */
    private int next;
    private AdView facebookView;
    private com.google.android.gms.ads.AdView admobView;

    public NativeAdLoader(Context context, AdNode adNode, BaseContainerView containerView, AdViewListener listener) {
        super(context, adNode, listener);
        this.containerView = containerView;
        if (adNode != null) {
            String fbId = adNode.getFacebookNode() == null ? null : adNode.getFacebookNode().getId();
            String admobId = adNode.getAdmobNode() == null ? null : adNode.getAdmobNode().getId();
            int fbPriority = adNode.getFacebookNode() == null ? 0 : adNode.getFacebookNode().getPriority();
            int admobPriority = adNode.getAdmobNode() == null ? 0 : adNode.getAdmobNode().getPriority();
            if (!TextUtils.isEmpty(fbId)) platforms.add(PLATFORM_FACEBOOK);
            if (!TextUtils.isEmpty(admobId)) {
                // AdMob moves to the front only with a strictly higher priority, and a missing
                // node counts as priority 0. For example, Facebook 2 and AdMob 3 give [AdMob,
                // Facebook], while 3 and 3 give [Facebook, AdMob].
                if (admobPriority > fbPriority) platforms.add(0, PLATFORM_ADMOB);
                else platforms.add(PLATFORM_ADMOB);
            }
        }
    }

    public BaseContainerView getContainerView() {
        return containerView;
    }

    public void load() {
        loadTime = System.currentTimeMillis();
        // Resetting to 0 lets load run again after a round of failures, starting from the first
        // platform.
        next = 0;
        loadNext();
    }

    private void loadNext() {
        // Once destroyed is set, a failure from a view still loading ends the chain instead of
        // trying another platform or reporting failure.
        if (destroyed) return;
        // Reached at once when the list is empty, or after the last platform has failed.
        if (next >= platforms.size()) {
            // Told on the main thread, as the platforms tell theirs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyFailed();
                }
            });
            return;
        }
        // Because of the post-increment, a failure callback resumes at the platform after this
        // one.
        int platform = platforms.get(next++);
        if (platform == PLATFORM_FACEBOOK) {
            // The id is non-empty here, since only platforms with ids were added to the list.
            loadFacebook(adNode.getFacebookNode().getId());
        } else {
            loadAdmob(adNode.getAdmobNode().getId());
        }
    }

    private void loadFacebook(String placementId) {
        // A new view is made for each try; it is the one passed to notifyLoaded and kept for
        // destroy.
        facebookView = new AdView(context, placementId, AdSize.RECTANGLE_HEIGHT_250);
        facebookView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                loadNext();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                notifyLoaded(facebookView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                notifyClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                notifyShown();
            }
        });
        facebookView.loadAd();
    }

    private void loadAdmob(String adUnitId) {
        // MEDIUM_RECTANGLE is 300x250, which matches the 250-high Facebook rectangle.
        admobView = new com.google.android.gms.ads.AdView(context);
        admobView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
        admobView.setAdUnitId(adUnitId);
        admobView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                notifyLoaded(admobView);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadNext();
            }

            @Override
            public void onAdClicked() {
                notifyClicked();
            }

            @Override
            public void onAdImpression() {
                notifyShown();
            }

            @Override
            public void onAdClosed() {
                // Only the AdMob path reports closes; the Facebook listener forwards no close
                // event.
                notifyClosed();
            }
        });
        admobView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void destroy() {
        super.destroy();
        // Both views exist and are destroyed when both platforms were tried.
        if (facebookView != null) facebookView.destroy();
        if (admobView != null) admobView.destroy();
    }
}
