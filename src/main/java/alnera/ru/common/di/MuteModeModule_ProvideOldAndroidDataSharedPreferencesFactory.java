/*
 * Supplies the old SharedPreferences store for Dagger. Each get() takes a Context from its
 * provider and passes it to MuteModeModule.provideOldAndroidDataSharedPreferences. The returned
 * store is a separate SharedPreferences from the one the local-source factory receives through its
 * first provider.
 */
package alnera.ru.common.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MuteModeModule_ProvideOldAndroidDataSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final MuteModeModule module;

  private final Provider<Context> contextProvider;

  private MuteModeModule_ProvideOldAndroidDataSharedPreferencesFactory(MuteModeModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideOldAndroidDataSharedPreferences(module, contextProvider.get());
  }

  public static MuteModeModule_ProvideOldAndroidDataSharedPreferencesFactory create(
      MuteModeModule module, Provider<Context> contextProvider) {
    return new MuteModeModule_ProvideOldAndroidDataSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideOldAndroidDataSharedPreferences(MuteModeModule instance,
      Context context) {
    // The module's result passes through checkNotNullFromProvides. A null return therefore throws
    // a NullPointerException, so consumers never receive a null store.
    return Preconditions.checkNotNullFromProvides(instance.provideOldAndroidDataSharedPreferences(context));
  }
}
