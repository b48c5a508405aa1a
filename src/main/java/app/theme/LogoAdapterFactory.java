/*
 * Builds a LogoAdapter for Dagger on each get(). It reads the context and the item list from their
 * providers, calls the adapter's package-private constructor, and then runs the members injector
 * on the new instance before returning it. No instance is cached.
 */
package app.theme;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import java.util.ArrayList;

import javax.inject.Provider;

public final class LogoAdapterFactory implements Factory<LogoAdapter> {
  private final MembersInjector<LogoAdapter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ArrayList<RecommendItem>> logosProvider;

  public LogoAdapterFactory(
      MembersInjector<LogoAdapter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ArrayList<RecommendItem>> logosProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails with a NullPointerException at get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert logosProvider != null;
    this.logosProvider = logosProvider;
  }

  @Override
  public LogoAdapter get() {
    return createInstance();
  }

  public LogoAdapter createInstance() {
    return MembersInjectors.injectMembers(
        membersInjector, new LogoAdapter(contextProvider.get(), logosProvider.get()));
  }

  public static Factory<LogoAdapter> create(
      MembersInjector<LogoAdapter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ArrayList<RecommendItem>> logosProvider) {
    return new LogoAdapterFactory(membersInjector, contextProvider, logosProvider);
  }
}
