/*
 * Supplies a CategoriesLocalSource, which takes no inputs, so the factory has no fields and get
 * just calls the null-checking provide method.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.repositories.local.CategoriesLocalSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideCategoriesLocalSourceFactory implements Factory<CategoriesLocalSource> {
  @Override
  public CategoriesLocalSource get() {
    return provideCategoriesLocalSource();
  }

  public static NetworkModule_ProvideCategoriesLocalSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CategoriesLocalSource provideCategoriesLocalSource() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCategoriesLocalSource());
  }

  /**
   * The JVM builds this shared factory the first time create reads INSTANCE, and does so only
   * once; every later create returns that same object.
   */
  private static final class InstanceHolder {
    static final NetworkModule_ProvideCategoriesLocalSourceFactory INSTANCE = new NetworkModule_ProvideCategoriesLocalSourceFactory();
  }
}
