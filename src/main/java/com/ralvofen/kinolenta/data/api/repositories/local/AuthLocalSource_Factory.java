/*
 * Supplies AuthLocalSource instances by passing the Context from a stored provider to the
 * AuthLocalSource constructor, creating a new one on each get call. create is the only way to
 * obtain the factory.
 */
package com.ralvofen.kinolenta.data.api.repositories.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthLocalSource_Factory implements Factory<AuthLocalSource> {
  private final Provider<Context> contextProvider;

  private AuthLocalSource_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthLocalSource get() {
    return newInstance(contextProvider.get());
  }

  public static AuthLocalSource_Factory create(Provider<Context> contextProvider) {
    return new AuthLocalSource_Factory(contextProvider);
  }

  public static AuthLocalSource newInstance(Context context) {
    return new AuthLocalSource(context);
  }
}
