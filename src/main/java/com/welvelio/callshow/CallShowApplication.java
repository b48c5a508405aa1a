package com.welvelio.callshow;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.elnetro.adloadhelper.AdLoadingHelper;
import com.welvelio.callshow.dagger.moulde.ApiModule;
import com.welvelio.callshow.dagger.moulde.ApplicationModule;
import com.welvelio.callshow.ui.service.CallShowService;
import com.welvelio.callshow.ui.service.NotificationService;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;

import app.theme.AdConfig;
import app.theme.AppComponent;
import app.theme.AppComponentImpl;
import app.theme.AppUtil;
import app.theme.ContactInfo;
import app.theme.IpInfo;
import app.theme.InstalledPackageTracker;
import app.theme.NamedThreadFactory;
import app.theme.PrefsStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Application that builds the dependency graph, starts the call and notification services, tracks
 * whether any activity is visible, and stores the user's country and first install time. It also
 * keeps the phone's contacts and an index of them by number.
 */
public class CallShowApplication extends MultiDexApplication {

    private static CallShowApplication instance;
    private static AppComponent applicationComponent;
    private static ScheduledExecutorService scheduleExecutor;
    private List<ContactInfo> contacts = new ArrayList<>();
    /**
     * Static and shared by all callers. It is replaced only by setContacts, and several numbers
     * may map to the same contact.
     */
    private static Map<String,ContactInfo> contactsByNumber = new HashMap<>();
    /**
     * True while at least one activity is started, and false once the started count falls to zero
     * or below.
     */
    public static boolean isForeground = false;
    /**
     * 全局上下文
     *
     * @return
     */
    public static CallShowApplication getInstance() {
        return instance;
    }

    /**
     * 初始化定时线程池
     * @return
     */
    public static ExecutorService getScheduleExecutor() {
        // Created lazily on first use, with a pool of 5 core threads named from the pattern
        // "application-schedule-pool-%d". Callers only see the ExecutorService type, so scheduling
        // methods need the concrete type.
        if (scheduleExecutor == null) {
            synchronized (String.class) {
                if (scheduleExecutor == null) {
                    scheduleExecutor = new ScheduledThreadPoolExecutor(5,
                                                                       new NamedThreadFactory.Builder().setNameFormat(
                                                                               "application-schedule-pool-%d").setDaemon(
                                                                               true).build());
                }
            }
        }

        return scheduleExecutor;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be set before initializeInjector, which passes this same instance to both modules.
        instance = this;
        // getApplicationComponent throws NullPointerException until this has run, so it comes
        // before anything that may ask for the component.
        initializeInjector();
        //启动来电服务
        Intent intent = new Intent(instance, CallShowService.class);
        startService(intent);
        //启动消息服务
        restartNotificationService();
        //初始化app设置信息
        initAppSettings();
        //监听主题包的安装和卸载
        InstalledPackageTracker.getInstance().register(this);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Counts activities that have started but not stopped. Moving between activities
            // starts the new one before stopping the old, so the count stays above zero and the
            // flag does not drop.
            int activityStartCount = 0;

            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            public void onActivityStarted(Activity activity) {
                ++this.activityStartCount;
                isForeground = true;
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
                --this.activityStartCount;
                // Uses <= 0 rather than == 0, so an unmatched stop still clears the flag.
                if (this.activityStartCount <= 0) {
                    isForeground = false;
                }

            }

            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });

        // Asynchronous: the country reaches PrefsStore only after the response arrives, so readers
        // cannot count on it during this launch.
        fetchCountryCode();

        // Ad initialisation errors are swallowed so they cannot stop application start-up.
        try {
            MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        }catch (Exception e){

        }
        AdConfig.AdConfigBuilder adConfigBuilder = new AdConfig.AdConfigBuilder(this)
                .setAdUnitId(null)
                .setConfigFileName( "ad_config.json")
                .setSecondaryId("");
        AdLoadingHelper.getInstance().init(adConfigBuilder.build());
    }

    private OkHttpClient httpClient;
    private void fetchCountryCode(){
        // One client is created and reused by later lookups.
        if(httpClient==null) {
            httpClient = new OkHttpClient();
        }
        // The callbacks run on OkHttp's background thread. A failed request is ignored and leaves
        // any stored country unchanged.
        Request request = new Request.Builder().url(System.getProperty("callshow.country_url", "http://ip-api.com/json")).build();
        httpClient.newCall(request).enqueue(new Callback() {
            /**
             * Called when the request could not be executed due to cancellation, a connectivity problem or
             * timeout. Because networks can fail during an exchange, it is possible that the remote server
             * accepted the request before the failure.
             *
             * @param call
             * @param e
             */
            @Override
            public void onFailure(Call call, IOException e) {

            }

            /**
             * Called when the HTTP response was successfully returned by the remote server. The callback may
             * proceed to read the response body with {@link Response#body}. The response is still live
             * until its response body is closed with {@code response.body().close()}. The recipient of the
             * callback may even consume the response body on another thread.
             * <p>
             * <p>Note that transport-layer success (receiving a HTTP response code, headers and body) does
             * not necessarily indicate application-layer success: {@code response} may still indicate an
             * unhappy HTTP response code like 404 or 500.
             *
             * @param call
             * @param response
             */
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        // string() reads the whole body and closes it. A parse error is caught and
                        // printed, and only a non-empty country code overwrites the stored one.
                        String msg = body.string();
                        if (!TextUtils.isEmpty(msg)) {
                            IpInfo info = new Gson().fromJson(msg, IpInfo.class);
                            if (info != null && !TextUtils.isEmpty(info.getCountryCode())) {
                                PrefsStore.setUserCountry(info.getCountryCode());
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 初始化一些设置信息
     */
    private void initAppSettings() {
        //首次安装app时间
        String time = PrefsStore.getFirstInstallTime();
        // Written only when nothing is stored yet, so the value keeps the time of the first launch
        // across later starts.
        if (TextUtils.isEmpty(time)) {
            time = AppUtil.getCurrentTime();
            PrefsStore.setFirstInstallTime(time);
        }
    }

    /**
     * 重启消息服务：先禁用再启用组件，然后启动服务
     */
    public void restartNotificationService() {
        // The component is disabled and then enabled, so it always ends enabled. DONT_KILL_APP
        // keeps this process running while its state changes.
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(this, NotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(new ComponentName(this, NotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        startService(new Intent(this, NotificationService.class));
    }

    private void initializeInjector() {
        // 注入Modules
        applicationComponent = AppComponentImpl.builder().setApplicationModule(new ApplicationModule(instance))
                .setApiModule(new ApiModule(instance))
                .build();
    }

    /**
     * Throws instead of returning null when called before onCreate has built the component.
     */
    public static AppComponent getApplicationComponent() {
        if (applicationComponent == null) {
            throw new NullPointerException("the Context is null");
        } else {
            return applicationComponent;
        }
    }

    /**
     * Stores the contacts and indexes them by number.
     * @param contactInfos
     */
    public void setContacts(List<ContactInfo> contactInfos) {
        // A null or empty list is ignored and keeps the previous contacts and index. Otherwise both
        // are replaced together. If two contacts have the same number, the later one in the list
        // wins.
        if(contactInfos!=null&&!contactInfos.isEmpty()){
            contacts.clear();
            contacts.addAll(contactInfos);
            contactsByNumber.clear();
            for(ContactInfo contact:contactInfos){
                for(String number:contact.getNumberKeys()){
                    contactsByNumber.put(number,contact);
                }
            }
        }
    }

    /**
     * Returns null for an unknown number, or before any non-empty list has been stored.
     */
    public ContactInfo findContactByNumber(String number){
        return contactsByNumber.get(number);
    }
}
