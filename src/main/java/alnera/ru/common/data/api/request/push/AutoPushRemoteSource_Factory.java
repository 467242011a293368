/*
 * Builds AutoPushRemoteSource objects for Dagger from a push service, the API client config and a
 * device ID string. The create method stores the three providers, and each get call reads them in
 * that order and passes the values through newInstance to the constructor, yielding a new object
 * per call.
 */
package alnera.ru.common.data.api.request.push;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClientConfig;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AutoPushRemoteSource_Factory implements Factory<AutoPushRemoteSource> {
  private final Provider<AutoPushService> autoPushServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  // The device ID arrives as a plain String, so nothing in its type ties it to a device ID. The
  // graph decides which string binding is supplied here, and a null string is passed straight on
  // to the constructor.
  private final Provider<String> deviceIdProvider;

  private AutoPushRemoteSource_Factory(Provider<AutoPushService> autoPushServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider, Provider<String> deviceIdProvider) {
    this.autoPushServiceProvider = autoPushServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.deviceIdProvider = deviceIdProvider;
  }

  @Override
  public AutoPushRemoteSource get() {
    return newInstance(autoPushServiceProvider.get(), apiClientConfigProvider.get(), deviceIdProvider.get());
  }

  public static AutoPushRemoteSource_Factory create(
      Provider<AutoPushService> autoPushServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider, Provider<String> deviceIdProvider) {
    return new AutoPushRemoteSource_Factory(autoPushServiceProvider, apiClientConfigProvider, deviceIdProvider);
  }

  public static AutoPushRemoteSource newInstance(AutoPushService autoPushService,
      ApiClientConfig apiClientConfig, String deviceId) {
    return new AutoPushRemoteSource(autoPushService, apiClientConfig, deviceId);
  }
}
