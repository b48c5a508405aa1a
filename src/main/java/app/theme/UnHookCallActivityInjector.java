/*
 * Sets the mCallBlockerManager field of an UnHookCallActivity from a provider given at
 * construction or through create. The provider is asked again on every injection.
 */
package app.theme;

import com.welvelio.callshow.ui.activity.UnHookCallActivity;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnHookCallActivityInjector implements MembersInjector<UnHookCallActivity> {
  private final Provider<CallBlockerManager> callBlockerManagerProvider;

  public UnHookCallActivityInjector(Provider<CallBlockerManager> callBlockerManagerProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider fails at
    // injection.
    assert callBlockerManagerProvider != null;
    this.callBlockerManagerProvider = callBlockerManagerProvider;
  }

  public static MembersInjector<UnHookCallActivity> create(
      Provider<CallBlockerManager> callBlockerManagerProvider) {
    return new UnHookCallActivityInjector(callBlockerManagerProvider);
  }

  @Override
  public void injectMembers(UnHookCallActivity instance) {
    // A null activity is refused with a NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mCallBlockerManager = this.callBlockerManagerProvider.get();
  }
}
