/*
 * Builds OwnMetricaData records for the dependency graph from five strings (device id, gaid,
 * platform, installation id and session id) plus application and device info objects. create
 * captures the seven providers. Each get asks every provider for a value in that order and passes
 * the values to newInstance. newInstance calls the constructor, so each get yields a new object.
 */
package tv.alnera.limemetrica.ownMetrica.models;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OwnMetricaData_Factory implements Factory<OwnMetricaData> {
  /**
   * The five String providers share one type, so only their position tells them apart. Swapping
   * two of them in create or the constructor still compiles but mixes up the fields.
   */
  private final Provider<String> deviceIdProvider;

  private final Provider<String> gaidProvider;

  private final Provider<String> platformProvider;

  private final Provider<String> installationIdProvider;

  private final Provider<String> sessionIdProvider;

  private final Provider<MetricaApplicationInfoData> applicationInfoDataProvider;

  private final Provider<MetricaDeviceInfoData> metricaDeviceInfoDataProvider;

  private OwnMetricaData_Factory(Provider<String> deviceIdProvider, Provider<String> gaidProvider,
      Provider<String> platformProvider, Provider<String> installationIdProvider,
      Provider<String> sessionIdProvider,
      Provider<MetricaApplicationInfoData> applicationInfoDataProvider,
      Provider<MetricaDeviceInfoData> metricaDeviceInfoDataProvider) {
    this.deviceIdProvider = deviceIdProvider;
    this.gaidProvider = gaidProvider;
    this.platformProvider = platformProvider;
    this.installationIdProvider = installationIdProvider;
    this.sessionIdProvider = sessionIdProvider;
    this.applicationInfoDataProvider = applicationInfoDataProvider;
    this.metricaDeviceInfoDataProvider = metricaDeviceInfoDataProvider;
  }

  @Override
  public OwnMetricaData get() {
    // Any provider that returns null passes that null straight to the constructor, because nothing
    // here checks it.
    return newInstance(deviceIdProvider.get(), gaidProvider.get(), platformProvider.get(), installationIdProvider.get(), sessionIdProvider.get(), applicationInfoDataProvider.get(), metricaDeviceInfoDataProvider.get());
  }

  public static OwnMetricaData_Factory create(Provider<String> deviceIdProvider,
      Provider<String> gaidProvider, Provider<String> platformProvider,
      Provider<String> installationIdProvider, Provider<String> sessionIdProvider,
      Provider<MetricaApplicationInfoData> applicationInfoDataProvider,
      Provider<MetricaDeviceInfoData> metricaDeviceInfoDataProvider) {
    return new OwnMetricaData_Factory(deviceIdProvider, gaidProvider, platformProvider, installationIdProvider, sessionIdProvider, applicationInfoDataProvider, metricaDeviceInfoDataProvider);
  }

  /**
   * Static and provider-free, so callers holding the values can build the record directly. The
   * argument order must match the constructor's.
   */
  public static OwnMetricaData newInstance(String deviceId, String gaid, String platform,
      String installationId, String sessionId,
      MetricaApplicationInfoData applicationInfoData,
      MetricaDeviceInfoData metricaDeviceInfoData) {
    return new OwnMetricaData(deviceId, gaid, platform, installationId, sessionId, applicationInfoData, metricaDeviceInfoData);
  }
}
