/*
 * Creates a new InfoBannerCounters on each get from the Context its provider supplies. create
 * stores the provider, and newInstance can be called on its own with a Context to build one
 * without a factory.
 */
package alnera.ru.ctv.banners;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InfoBannerCounters_Factory implements Factory<InfoBannerCounters> {
  private final Provider<Context> contextProvider;

  private InfoBannerCounters_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InfoBannerCounters get() {
    return newInstance(contextProvider.get());
  }

  public static InfoBannerCounters_Factory create(Provider<Context> contextProvider) {
    return new InfoBannerCounters_Factory(contextProvider);
  }

  public static InfoBannerCounters newInstance(Context context) {
    return new InfoBannerCounters(context);
  }
}
