/*
 * Implements FragmentComponent by building, in initialize, a graph of providers plus one members
 * injector per fragment type, then forwarding each inject call to its injector. The theme manager,
 * HTTP service, theme API, app context, GreenDaoHelper and call blocker manager come from the
 * AppComponent on each get. They arrive through null-checking Factory adapters and are not cached
 * here. Objects from FragmentModule (theme beans, context, recommend items) are cached with
 * DoubleCheck, while adapter and presenter providers are left uncached, so each request goes back
 * to their factories. Builder must receive both the module and the AppComponent before build.
 */
package app.theme;

import android.content.Context;

import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.fragment.BlackNameFragment;
import com.welvelio.callshow.ui.fragment.CallBolockFragment;
import com.welvelio.callshow.ui.fragment.CallLogFragment;
import com.welvelio.callshow.ui.fragment.MainShowFragment;
import com.welvelio.callshow.ui.fragment.RecommendFragment;
import com.welvelio.callshow.ui.fragment.ThemeFragment;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.util.ArrayList;

import javax.inject.Provider;

public final class FragmentComponentImpl implements FragmentComponent {
    /**
     * Cached by DoubleCheck, so each get returns the same theme bean list.
     */
    private Provider<ArrayList<ThemeBean>> themeBeansProvider;

    /**
     * Context from FragmentModule, cached and shared by the grid and logo adapters; it is a
     * separate provider from appContextProvider.
     */
    private Provider<Context> contextProvider;

    private Provider<ThemeGridAdapter> themeGridAdapterProvider;

    private Provider<ArrayList<RecommendItem>> recommendItemsProvider;

    private Provider<LogoAdapter> logoAdapterProvider;

    /**
     * Context taken from AppComponent.appContext() on each get; used only for ThemeAdapter.
     */
    private Provider<Context> appContextProvider;

    private Provider<ThemeManager> themeManagerProvider;

    private Provider<HttpService> httpServiceProvider;

    private Provider<ThemeApi> themeApiProvider;

    private Provider<ThemeAdapter> themeAdapterProvider;

    private Provider<ThemeListPresenter> themeListPresenterProvider;

    private Provider<GreenDaoHelper> greenDaoHelperProvider;

    private Provider<CallBlockerManager> callBlockerManagerProvider;

    private Provider<BlockedNumbersPresenter> blockedNumbersPresenterProvider;

    private Provider<CallBlockPresenter> callBlockPresenterProvider;

    private MembersInjector<ThemeFragment> themeFragmentInjector;

    private MembersInjector<MainShowFragment> mainShowFragmentInjector;

    private MembersInjector<CallBolockFragment> callBolockFragmentInjector;

    private MembersInjector<BlackNameFragment> blackNameFragmentInjector;

    private MembersInjector<CallLogFragment> callLogFragmentInjector;

    private MembersInjector<MainFragment> mainFragmentInjector;

    private MembersInjector<RecommendFragment> recommendFragmentInjector;

    /**
     * Private; only Builder.build, after checking both inputs, creates instances.
     */
    private FragmentComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Assigned first because themeFragmentInjector and several later providers are handed this
        // field.
        this.themeManagerProvider =
                new Factory<ThemeManager>() {
            // Captured once; get asks this AppComponent on every call. When it returns null,
            // checkNotNull throws NullPointerException with the message, so a null is never
            // injected.
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ThemeManager get() {
                return Preconditions.checkNotNull(
                        appComponent.themeManager(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // Like the other adapters it caches nothing, so any reuse of the HTTP service depends on
        // the AppComponent.
        this.httpServiceProvider =
                new Factory<HttpService>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public HttpService get() {
                return Preconditions.checkNotNull(
                        appComponent.httpService(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // ThemeFragment needs only the theme manager and HTTP service, both assigned just above.
        this.themeFragmentInjector =
                ThemeFragmentInjector.create(themeManagerProvider, httpServiceProvider);
        this.themeApiProvider =
                new Factory<ThemeApi>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ThemeApi get() {
                return Preconditions.checkNotNull(
                        appComponent.themeApi(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // Must be set before themeAdapterProvider, whose factory is handed this field's current
        // value.
        this.appContextProvider =
                new Factory<Context>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public Context get() {
                return Preconditions.checkNotNull(
                        appComponent.appContext(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // Not cached, so each get calls the adapter factory again. The factory is given a no-op
        // members injector along with the app context, theme manager and HTTP service providers.
        this.themeAdapterProvider =
                ThemeAdapterFactory.create(
                        MembersInjectors.noOp(),
                        appContextProvider,
                        themeManagerProvider,
                        httpServiceProvider);
        // Also not cached; built from the theme API and theme manager providers assigned above.
        this.themeListPresenterProvider =
                ThemeListPresenterFactory.create(
                        MembersInjectors.noOp(), themeApiProvider, themeManagerProvider);
        // MainShowFragment receives the raw services along with the adapter and presenter
        // providers built from them.
        this.mainShowFragmentInjector =
                MainShowFragmentInjector.create(
                        themeApiProvider,
                        themeManagerProvider,
                        themeAdapterProvider,
                        themeListPresenterProvider);
        // Shared by the call-block fragment injector and both presenter factories, yet each get
        // still goes to the AppComponent.
        this.greenDaoHelperProvider =
                new Factory<GreenDaoHelper>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public GreenDaoHelper get() {
                return Preconditions.checkNotNull(
                        appComponent.greenDaoHelper(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        this.callBolockFragmentInjector =
                CallBlockFragmentInjector.create(greenDaoHelperProvider);
        this.callBlockerManagerProvider =
                new Factory<CallBlockerManager>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public CallBlockerManager get() {
                return Preconditions.checkNotNull(
                        appComponent.callBlockerManager(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // Not cached. The BlackNameFragment and CallLogFragment injectors both receive this
        // provider, and each get reaches the factory separately.
        this.blockedNumbersPresenterProvider =
                BlockedNumbersPresenterFactory.create(
                        MembersInjectors.noOp(),
                        callBlockerManagerProvider,
                        greenDaoHelperProvider);
        this.blackNameFragmentInjector =
                BlackNameInjector.create(blockedNumbersPresenterProvider, callBlockerManagerProvider);
        this.callBlockPresenterProvider =
                CallBlockPresenterFactory.create(
                        MembersInjectors.noOp(),
                        callBlockerManagerProvider,
                        greenDaoHelperProvider);
        // CallLogFragment takes both presenters plus the call blocker manager.
        this.callLogFragmentInjector =
                CallLogFragmentInjector.create(
                        callBlockPresenterProvider, callBlockerManagerProvider, blockedNumbersPresenterProvider);
        // Must be assigned before themeGridAdapterProvider, whose factory is handed this field;
        // otherwise that factory would receive null.
        this.themeBeansProvider =
                DoubleCheck.provider(
                        FragmentModule_ProvideThemeBeansFactory.create(builder.module));
        // DoubleCheck makes the grid and logo adapters see one Context instance.
        this.contextProvider =
                DoubleCheck.provider(FragmentModule_ProvideContextFactory.create(builder.module));
        this.themeGridAdapterProvider =
                ThemeGridAdapterFactory.create(
                        MembersInjectors.noOp(), themeBeansProvider, contextProvider);
        // MainFragment needs only the grid adapter provider.
        this.mainFragmentInjector =
                MainFragmentInjector.create(themeGridAdapterProvider);
        // Cached like the theme beans and assigned before logoAdapterProvider, which takes it.
        this.recommendItemsProvider =
                DoubleCheck.provider(
                        FragmentModule_ProvideRecommendItemsFactory.create(builder.module));
        this.logoAdapterProvider =
                LogoAdapterFactory.create(
                        MembersInjectors.noOp(), contextProvider, recommendItemsProvider);
        // RecommendFragment needs only the logo adapter provider.
        this.recommendFragmentInjector =
                RecommendFragmentInjector.create(logoAdapterProvider);
    }

    /**
     * Each inject method only forwards to the injector prepared in initialize.
     */
    @Override
    public void inject(ThemeFragment fragment) {
        themeFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(MainShowFragment fragment) {
        mainShowFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(CallBolockFragment fragment) {
        callBolockFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(BlackNameFragment fragment) {
        blackNameFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(CallLogFragment fragment) {
        callLogFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(MainFragment fragment) {
        mainFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(RecommendFragment fragment) {
        recommendFragmentInjector.injectMembers(fragment);
    }

    /**
     * Collects FragmentModule and AppComponent. Setters reject null at once, and build names the
     * first missing input, the module before the AppComponent.
     */
    public static final class Builder {
        private FragmentModule module;

        private AppComponent appComponent;

        private Builder() {}

        public FragmentComponent build() {
            if (module == null) {
                throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new FragmentComponentImpl(this);
        }

        public Builder setModule(FragmentModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
