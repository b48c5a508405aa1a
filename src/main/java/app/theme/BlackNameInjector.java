/*
 * Dagger members injector for BlackNameFragment: create wraps two providers, and injectMembers or
 * injectFragment writes one value from each provider into the fragment's presenter and
 * mCallBlockerManager fields.
 */
package app.theme;

import com.welvelio.callshow.ui.fragment.BlackNameFragment;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BlackNameInjector implements MembersInjector {
    private final Provider<BlockedNumbersPresenter> presenterProvider;
    private final Provider<CallBlockerManager> callBlockerManagerProvider;

    public BlackNameInjector(Provider<BlockedNumbersPresenter> presenterProvider, Provider<CallBlockerManager> callBlockerManagerProvider) {
        // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
        // stored and fails later on get().
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert callBlockerManagerProvider != null;
        this.callBlockerManagerProvider = callBlockerManagerProvider;
    }

    @Override
    public void injectMembers(Object instance) {
      // Passing anything other than a BlackNameFragment here throws ClassCastException.
      injectFragment((BlackNameFragment) instance);
    }

    public static MembersInjector<BlackNameFragment> create(Provider<BlockedNumbersPresenter> presenterProvider, Provider<CallBlockerManager> callBlockerManagerProvider) {
        return new BlackNameInjector(presenterProvider, callBlockerManagerProvider);
    }

    public void injectFragment(BlackNameFragment instance) {
      if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
      } else {
  // Each provider is asked once per injection, so injecting the same fragment again replaces both
  // fields.
  instance.presenter = presenterProvider.get();
  instance.mCallBlockerManager = callBlockerManagerProvider.get();
      }
    }
}
