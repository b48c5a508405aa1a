/*
 * Dagger members injector for CallLogFragment: the three providers given to create are kept, and
 * each injection pulls one value from each into callLogPresenter, mCallBlockerManager and
 * blacklistPresenter, in that order.
 */
package app.theme;

import com.welvelio.callshow.ui.fragment.CallLogFragment;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallLogFragmentInjector implements MembersInjector {
    private final Provider<CallBlockPresenter> callLogPresenterProvider;
    private final Provider<CallBlockerManager> callBlockerManagerProvider;
    private final Provider<BlockedNumbersPresenter> blacklistPresenterProvider;

    public CallLogFragmentInjector(Provider<CallBlockPresenter> callLogPresenterProvider, Provider<CallBlockerManager> callBlockerManagerProvider, Provider<BlockedNumbersPresenter> blacklistPresenterProvider) {
        // Like the other asserts, these only guard against null providers when assertions are
        // enabled at runtime.
        assert callLogPresenterProvider != null;
        this.callLogPresenterProvider = callLogPresenterProvider;
        assert callBlockerManagerProvider != null;
        this.callBlockerManagerProvider = callBlockerManagerProvider;
        assert blacklistPresenterProvider != null;
        this.blacklistPresenterProvider = blacklistPresenterProvider;
    }

    @Override
    public void injectMembers(Object instance) {
      // Non-CallLogFragment arguments throw ClassCastException from this cast.
      injectFragment((CallLogFragment) instance);
    }

    public static MembersInjector<CallLogFragment> create(Provider<CallBlockPresenter> callLogPresenterProvider, Provider<CallBlockerManager> callBlockerManagerProvider, Provider<BlockedNumbersPresenter> blacklistPresenterProvider) {
        return new CallLogFragmentInjector(callLogPresenterProvider, callBlockerManagerProvider, blacklistPresenterProvider);
    }

    public void injectFragment(CallLogFragment instance) {
      // Null is rejected before any provider is asked, so no dependency is created for it.
      if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
      } else {
  // Providers are asked on every call; whether they hand back the same or a new object depends on
  // how they are bound.
  instance.callLogPresenter = callLogPresenterProvider.get();
  instance.mCallBlockerManager = callBlockerManagerProvider.get();
  instance.blacklistPresenter = blacklistPresenterProvider.get();
      }
    }
}
