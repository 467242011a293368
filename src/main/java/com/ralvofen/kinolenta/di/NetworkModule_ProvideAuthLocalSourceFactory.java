/*
 * Supplies AuthLocalSource through NetworkModule.provideAuthLocalSource, passing the Context
 * resolved from the stored provider on each get call. This is a separate route from
 * AuthLocalSource_Factory, which calls the constructor directly. Here the module method decides
 * how the instance is made, and a null return is rejected with NullPointerException.
 */
package com.ralvofen.kinolenta.di;

import android.content.Context;

import com.ralvofen.kinolenta.data.api.repositories.local.AuthLocalSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideAuthLocalSourceFactory implements Factory<AuthLocalSource> {
  private final Provider<Context> contextProvider;

  private NetworkModule_ProvideAuthLocalSourceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthLocalSource get() {
    return provideAuthLocalSource(contextProvider.get());
  }

  public static NetworkModule_ProvideAuthLocalSourceFactory create(
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideAuthLocalSourceFactory(contextProvider);
  }

  public static AuthLocalSource provideAuthLocalSource(Context context) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthLocalSource(context));
  }
}
