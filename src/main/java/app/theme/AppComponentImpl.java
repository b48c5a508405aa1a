/*
 * Implements AppComponent. Initialize wraps every provider in DoubleCheck, so each object is
 * created at most once for the life of the component, and each public accessor simply returns that
 * provider's get. Module instances come from Builder, which requires both ApplicationModule and
 * ApiModule before build succeeds. Network objects are chained: one OkHttpClient feeds both the
 * HTTP service and the theme API, and the theme API also takes the base URL, Gson converter
 * factory and RxJava call adapter factory.
 */
package app.theme;

import android.content.Context;

import com.welvelio.callshow.base.BaseActivity;
import com.welvelio.callshow.dagger.moulde.ApiModule;
import com.welvelio.callshow.dagger.moulde.ApplicationModule;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.service.CallShowService;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class AppComponentImpl implements AppComponent {
    private Provider<Context> contextProvider;

    private Provider<EventBus> eventBusProvider;

    private Provider<GreenDaoHelper> greenDaoHelperProvider;

    private Provider<CallBlockerManager> callBlockerManagerProvider;

    private Provider<HttpService> httpServiceProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<String> baseUrlProvider;

    private Provider<GsonConverterFactory> gsonConverterFactoryProvider;

    private Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider;

    private Provider<ThemeApi> themeApiProvider;

    private Provider<ThemeManager> themeManagerProvider;

    private MembersInjector<CallShowService> callShowServiceInjector;

    /**
     * Private; only Builder.build creates instances, after both modules have been checked.
     */
    private AppComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Assigned first because callShowServiceInjector, created next, is handed this provider.
        this.greenDaoHelperProvider =
                DoubleCheck.provider(
                        ApplicationModule_ProvideGreenDaoHelperFactory.create(builder.applicationModule));
        // Gets the cached GreenDaoHelper provider, so every injected CallShowService is given the
        // same helper.
        this.callShowServiceInjector =
                CallShowServiceInjector.create(greenDaoHelperProvider);
        // Cached like the rest, so appContext() keeps returning the first Context the module
        // produced.
        this.contextProvider =
                DoubleCheck.provider(
                        ApplicationModule_ProvideAppContextFactory.create(builder.applicationModule));
        // Cached, so every dependent component that asks for the event bus receives one instance.
        this.eventBusProvider =
                DoubleCheck.provider(
                        ApplicationModule_ProvideEventBusFactory.create(builder.applicationModule));
        this.themeManagerProvider =
                DoubleCheck.provider(ApiModule_ProvideThemeManagerFactory.create(builder.apiModule));
        // Must be assigned before httpServiceProvider and themeApiProvider, which both take it;
        // since it is cached, the two share one client.
        this.okHttpClientProvider =
                DoubleCheck.provider(
                        ApiModule_ProvideBaseClientFactory.create(builder.apiModule));
        this.httpServiceProvider =
                DoubleCheck.provider(
                        ApiModule_ProvideHttpServiceFactory.create(builder.apiModule, okHttpClientProvider));
        this.baseUrlProvider =
                DoubleCheck.provider(ApiModule_ProvideStringFactory.create(builder.apiModule));
        this.gsonConverterFactoryProvider =
                DoubleCheck.provider(
                        ApiModule_ProvideGsonConverterFactoryFactory.create(builder.apiModule));
        this.rxJavaCallAdapterFactoryProvider =
                DoubleCheck.provider(
                        ApiModule_ProvideRxJavaCallAdapterFactoryFactory.create(builder.apiModule));
        // The base URL, Gson and call-adapter providers above must already be set, since their
        // current values are captured here.
        this.themeApiProvider =
                DoubleCheck.provider(
                        ApiModule_ProvideThemeApiFactory.create(builder.apiModule,
                                baseUrlProvider,
                                okHttpClientProvider,
                                gsonConverterFactoryProvider,
                                rxJavaCallAdapterFactoryProvider));
        // Assigned last; no other provider here depends on it.
        this.callBlockerManagerProvider =
                DoubleCheck.provider(
                        ApplicationModule_ProvideCallBlockerManagerFactory.create(
                                builder.applicationModule));
    }

    /**
     * Uses a no-op injector, so this call sets no fields on the activity.
     */
    @Override
    public void inject(BaseActivity activity) {
        MembersInjectors.<BaseActivity>noOp().injectMembers(activity);
    }

    @Override
    public void inject(CallShowService service) {
        callShowServiceInjector.injectMembers(service);
    }

    /**
     * Every accessor returns the DoubleCheck-cached instance, so repeated calls yield the same
     * object.
     */
    @Override
    public Context appContext() {
        return contextProvider.get();
    }

    @Override
    public EventBus eventBus() {
        return eventBusProvider.get();
    }

    @Override
    public GreenDaoHelper greenDaoHelper() {
        return greenDaoHelperProvider.get();
    }

    @Override
    public ThemeManager themeManager() {
        return themeManagerProvider.get();
    }

    @Override
    public HttpService httpService() {
        return httpServiceProvider.get();
    }

    @Override
    public ThemeApi themeApi() {
        return themeApiProvider.get();
    }

    @Override
    public CallBlockerManager callBlockerManager() {
        return callBlockerManagerProvider.get();
    }

    public static final class Builder {
        private ApplicationModule applicationModule;

        private ApiModule apiModule;

        private Builder() {}

        /**
         * Checks ApplicationModule before ApiModule, so the first missing one is the one named in
         * the error.
         */
        public AppComponent build() {
            if (applicationModule == null) {
                throw new IllegalStateException(
                        ApplicationModule.class.getCanonicalName() + " must be set");
            }
            if (apiModule == null) {
                throw new IllegalStateException(ApiModule.class.getCanonicalName() + " must be set");
            }
            return new AppComponentImpl(this);
        }

        /**
         * Setters reject null immediately and return the builder for chaining.
         */
        public Builder setApplicationModule(ApplicationModule applicationModule) {
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }

        public Builder setApiModule(ApiModule apiModule) {
            this.apiModule = Preconditions.checkNotNull(apiModule);
            return this;
        }
    }
}
