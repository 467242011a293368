/*
 * Provides SharedPreferences for the authorization code by calling
 * AuthorizeModule.provideAuthorizeSharedPreferences with a Context. The factory holds the module
 * and a Context provider from create. Each get resolves the Context and passes it through the
 * static helper, which checks that the result is not null.
 */
package alnera.ru.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AuthorizeModule_ProvideAuthorizeSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AuthorizeModule module;

  private final Provider<Context> contextProvider;

  private AuthorizeModule_ProvideAuthorizeSharedPreferencesFactory(AuthorizeModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Context is resolved on each request, so the module method sees whatever Context the
    // provider currently supplies.
    return provideAuthorizeSharedPreferences(module, contextProvider.get());
  }

  public static AuthorizeModule_ProvideAuthorizeSharedPreferencesFactory create(
      AuthorizeModule module, Provider<Context> contextProvider) {
    return new AuthorizeModule_ProvideAuthorizeSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideAuthorizeSharedPreferences(AuthorizeModule instance,
      Context context) {
    // If the module method returns null, this throws a NullPointerException instead of injecting
    // null preferences.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthorizeSharedPreferences(context));
  }
}
