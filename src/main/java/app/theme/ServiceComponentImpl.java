/*
 * Implements ServiceComponent for CallShowService injection. The AppComponent is the only input
 * Builder keeps. GreenDaoHelper and the app context are fetched from it on each get through
 * Factory adapters that turn a null result into a NullPointerException. Injecting the service goes
 * through a CallShowServiceInjector built from the GreenDaoHelper adapter.
 */
package app.theme;

import android.content.Context;

import com.welvelio.callshow.dagger.moulde.ServiceModule;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.service.CallShowService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceComponentImpl implements ServiceComponent {
    private Provider<GreenDaoHelper> greenDaoHelperProvider;

    private Provider<Context> appContextProvider;

    private MembersInjector<CallShowService> callShowServiceInjector;

    /**
     * Private; only Builder.build creates instances, after the AppComponent check.
     */
    private ServiceComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Assigned before callShowServiceInjector because the injector's factory is handed this
        // field's current value.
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
        this.callShowServiceInjector =
                CallShowServiceInjector.create(greenDaoHelperProvider);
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
    }

    /**
     * Forwards to the injector prepared in initialize.
     */
    @Override
    public void inject(CallShowService service) {
        callShowServiceInjector.injectMembers(service);
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {}

        /**
         * Only the AppComponent is required; without it build throws IllegalStateException.
         */
        public ServiceComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new ServiceComponentImpl(this);
        }

        /**
         * Only null-checks the module and does not store it, so calling this leaves the built
         * component unchanged.
         */
        @Deprecated
        public Builder setServiceModule(ServiceModule serviceModule) {
            Preconditions.checkNotNull(serviceModule);
            return this;
        }

        /**
         * Rejects null here rather than waiting for build.
         */
        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
