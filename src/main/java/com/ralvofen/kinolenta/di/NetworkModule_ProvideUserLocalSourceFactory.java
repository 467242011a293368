/*
 * Supplies a UserLocalSource from NetworkModule.INSTANCE.provideUserLocalSource, which needs no
 * inputs; get and the static provideUserLocalSource each call the module anew and reject a null
 * result.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.repositories.local.UserLocalSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideUserLocalSourceFactory implements Factory<UserLocalSource> {
  @Override
  public UserLocalSource get() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideUserLocalSource());
  }

  public static NetworkModule_ProvideUserLocalSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserLocalSource provideUserLocalSource() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideUserLocalSource());
  }

  /**
   * The JVM creates INSTANCE on first use of this holder, so create hands every caller the same
   * factory.
   */
  private static final class InstanceHolder {
    static final NetworkModule_ProvideUserLocalSourceFactory INSTANCE = new NetworkModule_ProvideUserLocalSourceFactory();
  }
}
