package app.theme;

import com.welvelio.callshow.ui.fragment.CallLogFragment;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills three fields on CallLogFragment: presenter, blocker manager and blocked-numbers presenter.
 * Each provider is called once per injection.
 */
public final class CallLogFragmentInjector implements MembersInjector {
    private final Provider<CallBlockPresenter> logProvider;
    private final Provider<CallBlockerManager> managerProvider;
    private final Provider<BlockedNumbersPresenter> dataProvider;

    /**
     * These asserts are skipped unless assertions are enabled. A null provider then fails only
     * when injection calls get().
     */
    public CallLogFragmentInjector(Provider<CallBlockPresenter> logProvider, Provider<CallBlockerManager> managerProvider1, Provider<BlockedNumbersPresenter> dataProvider1) {
        assert logProvider != null;
        this.logProvider = logProvider;
        assert managerProvider1 != null;
        this.managerProvider = managerProvider1;
        assert dataProvider1 != null;
        this.dataProvider = dataProvider1;
    }

    @Override
    public void injectMembers(Object instance) {
      // Passing anything other than a CallLogFragment throws ClassCastException.
      injectFragment((CallLogFragment) instance);
    }

    public static MembersInjector<CallLogFragment> create(Provider<CallBlockPresenter> logProvider, Provider<CallBlockerManager> managerProvider1, Provider<BlockedNumbersPresenter> dataProvider1) {
        return new CallLogFragmentInjector(logProvider, managerProvider1, dataProvider1);
    }

    public void injectFragment(CallLogFragment instance) {
      if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
      } else {
  instance.callLogPresenter = logProvider.get();
  instance.mCallBlockerManager = managerProvider.get();
  instance.blacklistPresenter = dataProvider.get();
      }
    }
}
