/*
 * Supplies the EventBuilder binding from a Context, a UserLocalSource, a UserRepository and
 * AppConfig. get() resolves three of these directly but wraps the UserRepository provider in a
 * Lazy. NetworkModule.provideRUMEventBuilder therefore receives a handle that obtains the
 * repository only when it is first read. The module's result is checked for null before it is
 * returned.
 */
package com.ralvofen.kinolenta.di;

import android.content.Context;

import com.ralvofen.kinolenta.analytics.rum.EventBuilder;
import com.ralvofen.kinolenta.data.api.repositories.local.UserLocalSource;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideRUMEventBuilderFactory implements Factory<EventBuilder> {
  private final Provider<Context> contextProvider;

  private final Provider<UserLocalSource> userLocalSourceProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AppConfig> appConfigProvider;

  private NetworkModule_ProvideRUMEventBuilderFactory(Provider<Context> contextProvider,
      Provider<UserLocalSource> userLocalSourceProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<AppConfig> appConfigProvider) {
    this.contextProvider = contextProvider;
    this.userLocalSourceProvider = userLocalSourceProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public EventBuilder get() {
    // DoubleCheck.lazy calls userRepositoryProvider at most once, on the first Lazy.get(), and
    // returns that same instance afterwards, so no UserRepository is requested while the
    // EventBuilder is being built. A new Lazy is made on each get(), so that memoization holds
    // within one EventBuilder only.
    return provideRUMEventBuilder(contextProvider.get(), userLocalSourceProvider.get(), DoubleCheck.lazy(userRepositoryProvider), appConfigProvider.get());
  }

  public static NetworkModule_ProvideRUMEventBuilderFactory create(
      Provider<Context> contextProvider, Provider<UserLocalSource> userLocalSourceProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<AppConfig> appConfigProvider) {
    return new NetworkModule_ProvideRUMEventBuilderFactory(contextProvider, userLocalSourceProvider, userRepositoryProvider, appConfigProvider);
  }

  public static EventBuilder provideRUMEventBuilder(Context context,
      UserLocalSource userLocalSource, Lazy<UserRepository> userRepositoryLazy,
      AppConfig appConfig) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRUMEventBuilder(context, userLocalSource, userRepositoryLazy, appConfig));
  }
}
