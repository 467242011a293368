/*
 * Builds NetworkConnectionReceiver objects for Dagger from an Android Context. Each get call reads
 * the context provider and constructs a new receiver through newInstance.
 */
package alnera.ru.common.data.receivers;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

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
    // Nothing is cached here, so two get calls give two separate receivers unless a scoped binding
    // wraps this factory.
    return newInstance(contextProvider.get());
  }

  public static NetworkConnectionReceiver_Factory create(Provider<Context> contextProvider) {
    return new NetworkConnectionReceiver_Factory(contextProvider);
  }

  public static NetworkConnectionReceiver newInstance(Context context) {
    return new NetworkConnectionReceiver(context);
  }
}
