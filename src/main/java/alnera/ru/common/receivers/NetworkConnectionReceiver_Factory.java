/*
 * Dagger factory that builds a NetworkConnectionReceiver from a context drawn from its provider.
 */
package alnera.ru.common.receivers;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkConnectionReceiver_Factory implements Factory<NetworkConnectionReceiver> {
  private final Provider<Context> contextProvider;

  private NetworkConnectionReceiver_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkConnectionReceiver get() {
    // The context is resolved here, not in create. Each get therefore builds a fresh receiver with
    // whatever context the provider gives at that moment.
    return newInstance(contextProvider.get());
  }

  public static NetworkConnectionReceiver_Factory create(Provider<Context> contextProvider) {
    return new NetworkConnectionReceiver_Factory(contextProvider);
  }

  // Lets callers that already hold a context build the receiver directly.
  public static NetworkConnectionReceiver newInstance(Context context) {
    return new NetworkConnectionReceiver(context);
  }
}
