/*
 * Dagger factory for AutoPushRepositoryImpl, whose only dependency is an AutoPushRemoteSource.
 * Each get() resolves that source from its provider and constructs a new repository through
 * newInstance.
 */
package alnera.ru.common.data.repositories.push;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.data.api.request.push.AutoPushRemoteSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AutoPushRepositoryImpl_Factory implements Factory<AutoPushRepositoryImpl> {
  private final Provider<AutoPushRemoteSource> autoPushRemoteSourceProvider;

  private AutoPushRepositoryImpl_Factory(
      Provider<AutoPushRemoteSource> autoPushRemoteSourceProvider) {
    this.autoPushRemoteSourceProvider = autoPushRemoteSourceProvider;
  }

  @Override
  public AutoPushRepositoryImpl get() {
    // The remote source is fetched per call. Two repositories from this factory share one source
    // only if the provider returns the same object.
    return newInstance(autoPushRemoteSourceProvider.get());
  }

  public static AutoPushRepositoryImpl_Factory create(
      Provider<AutoPushRemoteSource> autoPushRemoteSourceProvider) {
    return new AutoPushRepositoryImpl_Factory(autoPushRemoteSourceProvider);
  }

  public static AutoPushRepositoryImpl newInstance(AutoPushRemoteSource autoPushRemoteSource) {
    return new AutoPushRepositoryImpl(autoPushRemoteSource);
  }
}
