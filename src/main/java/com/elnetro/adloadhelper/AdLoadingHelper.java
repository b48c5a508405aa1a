/*
 * Keeps the ad configuration and the loaded ads for the app in one shared object. init stores the
 * settings and parses the cached or bundled config into adNodes. It may then fetch a newer config,
 * and it registers a clock receiver that refetches once the update interval has passed. Native ads
 * are served from nativeAds while unexpired, or through a NativeAdLoader tracked in loadingAds, so
 * requests for one id share a single load. Interstitials are built for AdMob and Facebook
 * together, requested, and shown one at a time with AdMob preferred, and every reload destroys the
 * current pair before building a new one.
 */
package com.elnetro.adloadhelper;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.elnetro.adloadhelper.ads.BaseContainerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.theme.AdBaseView;
import app.theme.AdConfig;
import app.theme.AdViewListener;
import app.theme.AdNode;
import app.theme.AdPrefs;
import app.theme.AdUtils;
import app.theme.AdmobNode;
import app.theme.FacebookNode;
import app.theme.Header;
import app.theme.HttpClient;
import app.theme.JsonResponseHandler;
import app.theme.NativeAdLoader;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有广告现象的抽离
 */
public class AdLoadingHelper {
    /**
     * 单实例
     */
    private static volatile AdLoadingHelper instance;

    /**
     * Config entries keyed by the id from each entry's Facebook sub-node. The map is static, and
     * parseConfig only adds or overwrites entries; nothing in this class removes them, so ids
     * missing from a newer config stay usable.
     */
    private static ConcurrentHashMap<String, AdNode> adNodes = new ConcurrentHashMap<>();
    /**
     * 广告配置网络读取的地址
     */
    private String configUrl;
    /**
     * 广告缓存中需要的名字键
     */
    private String configKey;

    public Application application;

    private BroadcastReceiver timeReceiver;

    private String TAG = "AdLoadHelper";

    /**
     * Double-checked lazy creation; the volatile instance field keeps another thread from seeing a
     * partly built object between the two null checks.
     */
    public static AdLoadingHelper getInstance() {
        if (instance == null) {
            synchronized (String.class) {
                if (instance == null) {
                    instance = new AdLoadingHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any ad call. getCachedConfig needs configKey, AdPrefs must be initialised
     * before loadConfig reads it, and registerTimeReceiver needs application. Calling init a
     * second time registers a second receiver.
     */
    public void init(AdConfig config) {
        this.application = config.application;
        AdPrefs.getInstance().init(application);
        this.configUrl = config.configUrl;
        this.configKey = config.configKey;
        this.adsConfigName = config.adsConfigName;
        loadConfig();
        initTasks();
        registerTimeReceiver();
    }

    /**
     * ACTION_TIME_TICK arrives about once a minute, so the interval check runs roughly every
     * minute, plus whenever the clock or time zone changes. The receiver is registered on the
     * Application and is not unregistered anywhere in this class.
     */
    private void registerTimeReceiver() {
        timeReceiver = new UpdateIntervalTimeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        application.registerReceiver(timeReceiver, filter);
    }

    public class UpdateIntervalTimeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long lastUpdateTime = AdPrefs.getLastUpdateTime();
            long curTime = System.currentTimeMillis();
            // Example: with lastUpdateTime 1,000,000 and an interval of 3,600,000 ms, a tick at
            // 4,700,000 is 3,700,000 later and fetches, while a tick at 4,000,000 does not. The
            // timestamp is written even when fetchConfig returns early for lack of a URL or
            // network, so the next attempt waits a full interval.
            if ((curTime - lastUpdateTime) > AdPrefs.getUpdateInterval()) {
                fetchConfig();
                AdPrefs.setLastUpdateTime(curTime);
            }
        }
    }

    public String facebookPlatform = "fb";
    //地图广告源之admob广告位
    public String admobPlatform = "admob";

    public String adsConfigName = null;

    private void initTasks() {
        initHook();
    }

    private void initHook() {

    }


    /**
     * 加载配置文件
     */
    private void loadConfig() {
        // Any exception here is swallowed, and adNodes keeps whatever was parsed so far.
        try {
            // 从缓存中读取配置
            String configValue = getCachedConfig();
            // Parsing the stored copy first configures ads at once, before any network reply; a
            // later fetch merges over it.
            parseConfig(configValue);

            // 判断是否需要更新广告信息
            if ((System.currentTimeMillis() - AdPrefs.getLastUpdateTime()) > AdPrefs.getUpdateInterval()) {
                // 从后台更新广告信息
                fetchConfig();
                AdPrefs.setLastUpdateTime(System.currentTimeMillis());
            }
        } catch (Exception ignored) {
        }
    }


    private String getCachedConfig() {

        String config = AdPrefs.getInstance().getConfig();
        // A config stored in AdPrefs always wins, so the AdUtils config for configKey is read only
        // while nothing is stored.
        if (config != null) return config;

        // 缓存中没有配置时读取本地配置
        return AdUtils.getConfig(application, configKey);
    }

    /**
     * Merges ad entries into adNodes. An error part way through the array stops parsing, but
     * entries already put stay in place.
     */
    private void parseConfig(String value) {
        try {
            if (value == null || "".equals(value)) return;
            JSONObject object = new JSONObject(value);
            if (object.has("updateCacheTime")) {
                // The JSON gives seconds and milliseconds are stored, so 3600 becomes 3,600,000. A
                // non-numeric value gives 0.
                long updateCacheTime = object.optLong("updateCacheTime", 0) * 1000L;
                AdPrefs.setUpdateCacheTime(updateCacheTime);
            }
            if (object.has("AdViewId")) {
                JSONArray jsonArray = object.optJSONArray("AdViewId");
                // A present but non-array "AdViewId" makes optJSONArray return null; the
                // resulting exception is caught below like a JSONException.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Each array element builds a fresh AdNode, and both sub-nodes are set on it
                    // even when their id and priority keys are absent.
                    AdNode adNode = new AdNode();
                    //创建Facebook基本配置
                    FacebookNode facebookNode = new FacebookNode();
                    if (jsonObject.has("fb_id")) {
                        facebookNode.setFbId(jsonObject.optString("fb_id"));
                    }
                    if (jsonObject.has("fb_priority")) {
                        facebookNode.setPriority(jsonObject.optInt("fb_priority"));
                    }
                    adNode.setFacebookNode(facebookNode);
                    //创建admob基本配置
                    AdmobNode admobNode = new AdmobNode();
                    if (jsonObject.has("admob_id")) {
                        admobNode.setAdmobId(jsonObject.optString("admob_id"));
                    }
                    if (jsonObject.has("admob_priority")) {
                        admobNode.setPriority(jsonObject.optInt("admob_priority"));
                    }
                    adNode.setAdmobNode(admobNode);
                    //创建adNode基础配置
                    if (jsonObject.has("ad_type")) {
                        adNode.setAdType(jsonObject.optInt("ad_type", 0));
                    }
                    if (jsonObject.has("cache_time")) {
                        // cache_time is also in seconds, so 300 becomes 300,000 ms. loadNativeAd
                        // caches a loaded view only when this value is above 0.
                        adNode.setCacheTime(jsonObject.optLong("cache_time", 0) * 1000L);
                    }
                    if (jsonObject.has("click_to_reload")) {
                        adNode.setClickToReload(jsonObject.optBoolean("click_to_reload"));
                    }
                    if (jsonObject.has("describe")) {
                        adNode.setDescribe(jsonObject.optString("describe"));
                    }
                    Log.e(TAG, "json2AdBaseNode: " + adNode);
                    // The key comes from the Facebook sub-node, so getNativeAd, reloadAds and the
                    // other lookups must be given that same id. A later element with the same key
                    // replaces the earlier one.
                    adNodes.put(adNode.getFacebookNode().getId(), adNode);
                }
            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
        }
    }


    /**
     * 从服务器更新广告配置
     */
    private void fetchConfig() {
        Log.e(TAG, "updateAllAdsCacheTime: 开始更新广告配置配置");
        // Returns without sending a request when no URL is set or AdUtils reports no network.
        if (configUrl == null || configUrl.length() == 0
                || !AdUtils.isNetworkAvailable(application)
                ) return;
        HttpClient.get(configUrl, null, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                super.onSuccess(statusCode, headers, response);
                // The raw response is stored before parsing, so getCachedConfig returns it on the
                // next start even if parsing here stops partway.
                AdPrefs.getInstance().setConfig(response);
                parseConfig(response);
            }
        });
    }


    /**
     * Loaded views per ad id, filled only for nodes with a positive cache time. Expired views stay
     * in the map until a new load replaces them, so hasNativeAd can be true while getNativeAd
     * returns null.
     */
    private ConcurrentHashMap<String, AdBaseView> nativeAds = new ConcurrentHashMap<>();
    /**
     * Loaders still in flight per ad id, so callers for the same id share one load. An entry
     * leaves on load, on failure, or when found more than 20 seconds old.
     */
    private ConcurrentHashMap<String, AdBaseView> loadingAds = new ConcurrentHashMap<>();


    public AdBaseView getNativeAd(String adId) {
        AdBaseView adBaseView = nativeAds.get(adId);
        if (adBaseView != null) {
            if (adBaseView.isExpired()) {
                adBaseView = null;
            }
        }
        return adBaseView;
    }

    /**
     * An unexpired cached view gets the new listener and is returned without loading. An expired
     * or absent one goes through loadNativeAd, which may hand back an in-flight loader instead. An
     * expired view stays in nativeAds until the new load replaces and destroys it.
     */
    public AdBaseView getOrLoadNativeAd(Context context, BaseContainerView containerView, final String adId, AdViewListener listener) {
        AdBaseView adBaseView = nativeAds.get(adId);
        if (adBaseView != null) {
            if (adBaseView.isExpired()) {
                adBaseView = loadNativeAd(context, containerView, adId, listener);
            } else {
                adBaseView.addListener(listener);
            }
        } else {
            adBaseView = loadNativeAd(context, containerView, adId, listener);
        }
        return adBaseView;
    }

    private AdBaseView loadNativeAd(
            final Context context,
            BaseContainerView containerView,
            final String adId,
            final AdViewListener listener) {

        AdBaseView loadingAd = loadingAds.get(adId);
        if (loadingAd != null) {
            // Example: a loader started 25,000 ms ago is destroyed and a new one is started, while
            // one started 5,000 ms ago just gains the listener and is returned.
            long interval = System.currentTimeMillis() - loadingAd.getLoadTime();
            if (interval > 20 * 1000) {
                loadingAds.remove(adId);
                loadingAd.destroy();
            } else {
                loadingAd.addListener(listener);
                return loadingAd;
            }
        }

        // A null context can still receive an in-flight loader above, but cannot start a new one.
        if (context == null) return null;
        final AdNode adNode = adNodes.get(adId);
        loadingAd = new NativeAdLoader(context, adNode, containerView, new AdViewListener() {
            @Override
            public void onAdLoaded(final AdBaseView adBaseView) {
                // 缓存广告
                if (adNode.getCacheTime() > 0) {
                    AdBaseView oldView = nativeAds.get(adId);
                    // The old view is destroyed only when it is a different object, so a load that
                    // hands back the same view keeps it alive.
                    if (oldView != null && oldView != adBaseView) {
                        oldView.destroy();
                        nativeAds.remove(adId);
                    }
                    nativeAds.put(adId, adBaseView);
                }
                loadingAds.remove(adId);
                if (listener != null) listener.onAdLoaded(adBaseView);
            }

            @Override
            public void onAdClicked(AdBaseView adBaseView) {
                if (listener != null) listener.onAdClicked(adBaseView);
            }

            @Override
            public void onAdFailed(AdBaseView adBaseView) {
                AdBaseView oldView = nativeAds.get(adId);
                // A failed load tells the view cached for this id, if there is one, through
                // onReloadFailed before the caller hears of the failure.
                if (oldView != null) oldView.onReloadFailed();

                if (loadingAds.containsKey(adId)) loadingAds.remove(adId);

                if (listener != null) listener.onAdFailed(adBaseView);
            }
        });
        // Registered before load(), so a callback that fires during load() finds and removes the
        // entry instead of leaving a stale one behind.
        loadingAds.put(adId, loadingAd);
        ((NativeAdLoader) loadingAd).load();

        return loadingAd;
    }


    /**
     * True even for an expired view, since expired entries are not removed.
     */
    public boolean hasNativeAd(String adId) {
        return nativeAds.get(adId) != null;
    }

    public boolean hasLoadingAd(String adId) {
        return loadingAds.get(adId) != null;
    }


    private InterstitialAd admobInterstitial;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Set only by the SDK listeners. showInterstitial and destroyInterstitials clear them, so each
     * loaded ad is shown at most once.
     */
    private boolean facebookLoaded = false,admobLoaded = false;

    /**
     * Only creates the ad and its listener; the request itself is sent by requestInterstitialLoad.
     */
    private void loadAdmobInterstitial(Context context,String adsId) {
        try {
            admobInterstitial = new InterstitialAd(context);
            admobInterstitial.setAdUnitId(adsId);
            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    admobLoaded = true;
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    admobLoaded = false;
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Like the AdMob builder, this only creates the ad and its listener. Any exception from
     * construction leaves the previous field value in place.
     */
    private void loadFacebookInterstitial(Context context,String adsId) {
        try {
            facebookInterstitial = new com.facebook.ads.InterstitialAd(context, adsId);
            facebookInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    facebookLoaded = false;
                    Log.e(TAG,"onError: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    facebookLoaded = true;
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Any exception, such as a tag missing from adNodes, ends the sequence silently, possibly
     * after the old ads are already destroyed.
     */
    public void reloadAds(Context context, String adInterstitialTag){
        try {
            //销毁之前的插屏广告
            destroyInterstitials();
            //加载多平台插屏
            AdNode adNode = adNodes.get(adInterstitialTag);
            loadAdmobInterstitial(context,adNode.getAdmobNode().getId());
            loadFacebookInterstitial(context,adNode.getFacebookNode().getId());
            requestInterstitialLoad();
        } catch (Exception e) {
        }
    }


    /**
     * Shows whichever ad is ready, then at once replaces both with fresh loads for the same tag.
     * If neither was loaded, nothing is shown, but the reload still happens.
     */
    public void showAndReload(Context context, String adInterstitialTag) {
        try {
            showInterstitial();
            //展示完毕后即刻销毁
            destroyInterstitials();
            //加载多平台插屏
            AdNode adNode = adNodes.get(adInterstitialTag);
            loadAdmobInterstitial(context,adNode.getAdmobNode().getId());
            loadFacebookInterstitial(context,adNode.getFacebookNode().getId());
            requestInterstitialLoad();
        } catch (Exception e) {
        }
    }

    /**
     * 加载广告
     */
    private void requestInterstitialLoad() {
        try {
            // Both ads are requested independently, and whichever finishes sets its own loaded
            // flag.
            if (admobInterstitial != null) {
                admobInterstitial.loadAd(new AdRequest.Builder().build());
            }
            if (facebookInterstitial != null) {
                facebookInterstitial.loadAd();
            }
        } catch (Exception e) {
        }
    }
    /**
     * 展示可用广告
     */
    public void showInterstitial(){
        try {
            // AdMob wins when both are ready, and only one ad is shown per call. A true flag with
            // a null ad clears the flag and shows nothing.
            if(admobLoaded) {
                admobLoaded = false;
                if (admobInterstitial != null) {
                    admobInterstitial.show();
                }
            }else if(facebookLoaded){
                facebookLoaded = false;
                if (facebookInterstitial != null) {
                    facebookInterstitial.show();
                }
            }
        }catch (Exception e){
        }
    }
    /**
     * 销毁广告
     */
    private void destroyInterstitials() {
        try {
            // The destroyed ads' loaded flags go with them, so show() never reaches a fresh ad.
            facebookLoaded = admobLoaded = false;
            if (facebookInterstitial != null) {
                facebookInterstitial.destroy();
            }
            if (admobInterstitial != null) {
                admobInterstitial = null;
            }
        } catch (Exception e) {

        }
    }

}
