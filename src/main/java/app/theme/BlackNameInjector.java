package app.theme;

import com.welvelio.callshow.ui.fragment.BlackNameFragment;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills BlackNameFragment's presenter and blocker-manager fields, calling each provider once per
 * injection.
 */
public final class BlackNameInjector implements MembersInjector {
    private final Provider<BlockedNumbersPresenter> dataProvider;
    private final Provider<CallBlockerManager> managerProvider;

    public BlackNameInjector(Provider<BlockedNumbersPresenter> dataProvider, Provider<CallBlockerManager> managerProvider1) {
        // An assert only runs when assertions are enabled. Otherwise a null provider fails on the
        // first get().
        assert dataProvider != null;
        this.dataProvider = dataProvider;
        assert managerProvider1 != null;
        this.managerProvider = managerProvider1;
    }

    @Override
    public void injectMembers(Object instance) {
      // Any object that is not a BlackNameFragment throws ClassCastException here.
      injectFragment((BlackNameFragment) instance);
    }

    public static MembersInjector<BlackNameFragment> create(Provider<BlockedNumbersPresenter> dataProvider, Provider<CallBlockerManager> managerProvider1) {
        return new BlackNameInjector(dataProvider, managerProvider1);
    }

    public void injectFragment(BlackNameFragment instance) {
      if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
      } else {
  instance.presenter = dataProvider.get();
  instance.mCallBlockerManager = managerProvider.get();
      }
    }
}
