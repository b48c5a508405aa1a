/*
 * Implements ActivityComponent by wiring every provider and members injector once in initialize,
 * then forwarding each inject call to the injector for that activity type. The event bus, theme
 * manager and call blocker manager come from the AppComponent through small Factory adapters,
 * which ask it again on every get and reject null. Activity-level objects come from the
 * ActivityModule. The fragment manager, tab fragments and tab titles are wrapped in DoubleCheck,
 * so each is built at most once per component, while the base activity and tab adapter providers
 * are not cached here. Instances are made only through Builder, which requires both inputs.
 */
package app.theme;

import android.support.v4.app.FragmentManager;

import com.welvelio.callshow.base.BaseActivity;
import com.welvelio.callshow.ui.activity.AdBackupActivity;
import com.welvelio.callshow.ui.activity.ApplyThemeActivity;
import com.welvelio.callshow.ui.activity.MainActivity;
import com.welvelio.callshow.ui.activity.SettingsActivity;
import com.welvelio.callshow.ui.activity.ThemeActivity;
import com.welvelio.callshow.ui.activity.UnHookCallActivity;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ActivityComponentImpl implements ActivityComponent {
    private Provider<BaseActivity> baseActivityProvider;

    private Provider<FragmentManager> fragmentManagerProvider;

    private Provider<List<BaseFragment>> tabFragmentsProvider;

    private Provider<List<String>> tabTitlesProvider;

    private Provider<MainTabAdapter> mainTabAdapterProvider;

    private Provider<CallBlockerManager> callBlockerManagerProvider;

    private MembersInjector<ApplyThemeActivity> applyThemeInjector;

    private MembersInjector<MainActivity> mainInjector;

    private MembersInjector<ThemeActivity> themeInjector;

    private MembersInjector<SettingsActivity> settingsInjector;

    private MembersInjector<UnHookCallActivity> unHookCallInjector;

    private MembersInjector<AdBackupActivity> adBackupInjector;

    private Provider<AppEventBus> eventBusProvider;

    private Provider<ThemeManager> themeManagerProvider;

    /**
     * Private so that only Builder.build, after checking both inputs, can create a component.
     */
    private ActivityComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters because each factory is handed the current value of the provider fields it
     * needs, so those fields must already be assigned. For example, baseActivityProvider is set
     * before the fragment manager and tab title providers that take it.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.eventBusProvider =
                new Factory<AppEventBus>() {
            // Captured when the adapter is created. Get then asks this AppComponent each time, and
            // checkNotNull turns a null result into a NullPointerException carrying the message.
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public AppEventBus get() {
                return Preconditions.checkNotNull(
                        appComponent.eventBus(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        this.themeManagerProvider =
                new Factory<ThemeManager>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ThemeManager get() {
                return Preconditions.checkNotNull(
                        appComponent.themeManager(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        this.applyThemeInjector =
                ApplyThemeActivityInjector.create(eventBusProvider, themeManagerProvider);
        // Not wrapped in DoubleCheck, so each get goes back to the module's factory.
        this.baseActivityProvider =
                ActivityModule_ProvideBaseActivityFactory.create(builder.activityModule);
        // DoubleCheck keeps the first result, so every consumer in this component shares one
        // FragmentManager.
        this.fragmentManagerProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideFragmentManagerFactory.create(
                                builder.activityModule, baseActivityProvider));
        this.tabFragmentsProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideTabFragmentsFactory.create(builder.activityModule));
        this.tabTitlesProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideTabTitlesFactory.create(
                                builder.activityModule, baseActivityProvider));
        // Not cached, so each get calls the adapter factory again. That factory receives the
        // cached fragment manager, fragment list and title list, and is given a no-op members
        // injector.
        this.mainTabAdapterProvider =
                MainTabAdapterFactory.create(
                        MembersInjectors.noOp(),
                        fragmentManagerProvider,
                        tabFragmentsProvider,
                        tabTitlesProvider);
        // tabTitlesProvider goes to both the adapter and the activity, and because it is cached
        // both get the same list.
        this.mainInjector =
                MainActivityInjector.create(
                        eventBusProvider,
                        mainTabAdapterProvider,
                        tabTitlesProvider);
        // ThemeActivity is wired with the same two providers as ApplyThemeActivity.
        this.themeInjector =
                ThemeActivityInjector.create(eventBusProvider, themeManagerProvider);
        this.settingsInjector =
                SettingsActivityInjector.create(eventBusProvider);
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
        // UnHookCallActivity needs only the call blocker manager, and AdBackupActivity only the
        // theme manager.
        this.unHookCallInjector =
                UnHookCallActivityInjector.create(callBlockerManagerProvider);
        this.adBackupInjector =
                AdBackupActivityInjector.create(themeManagerProvider);
    }

    /**
     * Each inject method only forwards to the injector built in initialize, so all wiring changes
     * belong there.
     */
    @Override
    public void inject(ApplyThemeActivity activity) {
        applyThemeInjector.injectMembers(activity);
    }

    @Override
    public void inject(MainActivity activity) {
        mainInjector.injectMembers(activity);
    }

    @Override
    public void inject(ThemeActivity activity) {
        themeInjector.injectMembers(activity);
    }

    @Override
    public void inject(SettingsActivity activity) {
        settingsInjector.injectMembers(activity);
    }

    @Override
    public void inject(UnHookCallActivity activity) {
        unHookCallInjector.injectMembers(activity);
    }

    @Override
    public void inject(AdBackupActivity activity) {
        adBackupInjector.injectMembers(activity);
    }

    /**
     * Collects the two required inputs; each setter rejects null at once and returns the builder
     * for chaining.
     */
    public static final class Builder {
        private ActivityModule activityModule;

        private AppComponent appComponent;

        private Builder() {}

        /**
         * The module is checked first, so if both are missing the error names ActivityModule.
         */
        public ActivityComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new ActivityComponentImpl(this);
        }

        public Builder setActivityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
