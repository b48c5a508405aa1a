/*
 * Dagger members injector for CallShowService that copies one GreenDaoHelper from its provider
 * into the service's greenDaoHelper field on each injection.
 */
package app.theme;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.service.CallShowService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallShowServiceInjector implements MembersInjector {
    private final Provider<GreenDaoHelper> greenDaoProvider;

    @Override
    public void injectMembers(Object instance) {
      // Any argument that is not a CallShowService throws ClassCastException here.
      injectService((CallShowService) instance);
    }

    public CallShowServiceInjector(Provider<GreenDaoHelper> greenDaoProvider) {
        assert greenDaoProvider != null;
        this.greenDaoProvider = greenDaoProvider;
    }

    public static MembersInjector<CallShowService> create(Provider<GreenDaoHelper> greenDaoProvider) {
        return new CallShowServiceInjector(greenDaoProvider);
    }

    public void injectService(CallShowService instance) {
      // Null services are rejected with a NullPointerException before the provider is used.
      if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
      } else {
  instance.greenDaoHelper = greenDaoProvider.get();
      }
    }
}
