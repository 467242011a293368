/*
 * Dagger factory for RUMInterceptor: create stores a provider of EventBuilder, and each get call
 * asks that provider again before constructing a new interceptor. Whether interceptors share a
 * builder is therefore decided by the provider's binding.
 */
package com.ralvofen.kinolenta.data.api.client.interceptors;

import com.ralvofen.kinolenta.analytics.rum.EventBuilder;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RUMInterceptor_Factory implements Factory<RUMInterceptor> {
  private final Provider<EventBuilder> rumEventBuilderProvider;

  private RUMInterceptor_Factory(Provider<EventBuilder> rumEventBuilderProvider) {
    this.rumEventBuilderProvider = rumEventBuilderProvider;
  }

  @Override
  public RUMInterceptor get() {
    return newInstance(rumEventBuilderProvider.get());
  }

  public static RUMInterceptor_Factory create(Provider<EventBuilder> rumEventBuilderProvider) {
    return new RUMInterceptor_Factory(rumEventBuilderProvider);
  }

  /**
   * Direct construction path that bypasses the provider.
   */
  public static RUMInterceptor newInstance(EventBuilder rumEventBuilder) {
    return new RUMInterceptor(rumEventBuilder);
  }
}
