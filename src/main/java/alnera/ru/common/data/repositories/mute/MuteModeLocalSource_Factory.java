/*
 * Builds MuteModeLocalSource objects from two SharedPreferences providers and a provider of a
 * Function0<Long>. get() resolves all three and forwards them to the constructor through
 * newInstance.
 */
package alnera.ru.common.data.repositories.mute;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlin.jvm.functions.Function0;

public final class MuteModeLocalSource_Factory implements Factory<MuteModeLocalSource> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * This provider has the same type as sharedPreferencesProvider, so only argument position keeps
   * the two apart. Swapping them in create() would still compile but would hand each store to the
   * wrong parameter.
   */
  private final Provider<SharedPreferences> oldSharedPreferencesProvider;

  private final Provider<Function0<Long>> installTsProvider;

  private MuteModeLocalSource_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferences> oldSharedPreferencesProvider,
      Provider<Function0<Long>> installTsProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.oldSharedPreferencesProvider = oldSharedPreferencesProvider;
    this.installTsProvider = installTsProvider;
  }

  @Override
  public MuteModeLocalSource get() {
    return newInstance(sharedPreferencesProvider.get(), oldSharedPreferencesProvider.get(), installTsProvider.get());
  }

  public static MuteModeLocalSource_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferences> oldSharedPreferencesProvider,
      Provider<Function0<Long>> installTsProvider) {
    return new MuteModeLocalSource_Factory(sharedPreferencesProvider, oldSharedPreferencesProvider, installTsProvider);
  }

  /**
   * installTs is passed as the function itself and is not called here, so its Long is produced
   * only when the source invokes it.
   */
  public static MuteModeLocalSource newInstance(SharedPreferences sharedPreferences,
      SharedPreferences oldSharedPreferences, Function0<Long> installTs) {
    return new MuteModeLocalSource(sharedPreferences, oldSharedPreferences, installTs);
  }
}
