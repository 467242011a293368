/*
 * Dagger factory for a use case with no dependencies; get and newInstance each construct a new
 * AuthSocialNetworkUseCase on every call.
 */
package com.ralvofen.core.auth.domain.usecases;

import dagger.internal.Factory;

public final class AuthSocialNetworkUseCase_Factory implements Factory<AuthSocialNetworkUseCase> {
  @Override
  public AuthSocialNetworkUseCase get() {
    return newInstance();
  }

  public static AuthSocialNetworkUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AuthSocialNetworkUseCase newInstance() {
    return new AuthSocialNetworkUseCase();
  }

  /**
   * Holder idiom: the single factory returned by create is built lazily, the first time create is
   * called.
   */
  private static final class InstanceHolder {
    static final AuthSocialNetworkUseCase_Factory INSTANCE = new AuthSocialNetworkUseCase_Factory();
  }
}
