/*
 * Builds a new DeviceInfoData on each get from the Context its provider returns. create wraps the
 * provider, and newInstance builds one straight from a Context without a provider.
 */
package alnera.ru.ctv.analytics.models;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeviceInfoData_Factory implements Factory<DeviceInfoData> {
  private final Provider<Context> contextProvider;

  private DeviceInfoData_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceInfoData get() {
    return newInstance(contextProvider.get());
  }

  public static DeviceInfoData_Factory create(Provider<Context> contextProvider) {
    return new DeviceInfoData_Factory(contextProvider);
  }

  public static DeviceInfoData newInstance(Context context) {
    return new DeviceInfoData(context);
  }
}
