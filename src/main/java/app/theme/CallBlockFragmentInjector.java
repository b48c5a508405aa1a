/*
 * Dagger members injector that sets CallBolockFragment's greenDaoHelper from a single provider,
 * called once per injectFragment or injectMembers call.
 */
package app.theme;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.fragment.CallBolockFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallBlockFragmentInjector implements MembersInjector {
    private final Provider<GreenDaoHelper> greenDaoProvider;

    @Override
    public void injectMembers(Object instance) {
      // The unchecked cast throws ClassCastException for any other type.
      injectFragment((CallBolockFragment) instance);
    }

    public CallBlockFragmentInjector(Provider<GreenDaoHelper> greenDaoProvider) {
        // Checked only when assertions are enabled.
        assert greenDaoProvider != null;
        this.greenDaoProvider = greenDaoProvider;
    }

    public static MembersInjector<CallBolockFragment> create(Provider<GreenDaoHelper> greenDaoProvider) {
        return new CallBlockFragmentInjector(greenDaoProvider);
    }

    public void injectFragment(CallBolockFragment instance) {
      // A null fragment fails here, before the provider is asked for anything.
      if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
      } else {
  instance.greenDaoHelper = greenDaoProvider.get();
      }
    }
}
