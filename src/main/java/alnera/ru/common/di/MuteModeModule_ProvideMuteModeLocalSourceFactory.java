/*
 * Builds a MuteModeLocalSource for Dagger. get() pulls the current and old SharedPreferences and
 * an installTs function from three providers, then hands all three to
 * MuteModeModule.provideMuteModeLocalSource. The constructor is private, so create() is the only
 * way to get an instance. The static provideMuteModeLocalSource runs the same module call on
 * values the caller already holds.
 */
package alnera.ru.common.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlin.jvm.functions.Function0;

import alnera.ru.common.data.repositories.mute.MuteModeLocalSource;

public final class MuteModeModule_ProvideMuteModeLocalSourceFactory implements Factory<MuteModeLocalSource> {
  private final MuteModeModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * This provider has the same SharedPreferences type as sharedPreferencesProvider. If the two are
   * swapped in create(), the code still compiles, but the module silently receives the stores in
   * the wrong roles.
   */
  private final Provider<SharedPreferences> oldSharedPreferencesProvider;

  private final Provider<Function0<Long>> installTsProvider;

  private MuteModeModule_ProvideMuteModeLocalSourceFactory(MuteModeModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferences> oldSharedPreferencesProvider,
      Provider<Function0<Long>> installTsProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.oldSharedPreferencesProvider = oldSharedPreferencesProvider;
    this.installTsProvider = installTsProvider;
  }

  @Override
  public MuteModeLocalSource get() {
    // Java evaluates arguments left to right, so the providers are queried in field order. Nothing
    // is stored in this class, so every get() queries them again and calls the module again.
    return provideMuteModeLocalSource(module, sharedPreferencesProvider.get(), oldSharedPreferencesProvider.get(), installTsProvider.get());
  }

  public static MuteModeModule_ProvideMuteModeLocalSourceFactory create(MuteModeModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferences> oldSharedPreferencesProvider,
      Provider<Function0<Long>> installTsProvider) {
    return new MuteModeModule_ProvideMuteModeLocalSourceFactory(module, sharedPreferencesProvider, oldSharedPreferencesProvider, installTsProvider);
  }

  public static MuteModeLocalSource provideMuteModeLocalSource(MuteModeModule instance,
      SharedPreferences sharedPreferences, SharedPreferences oldSharedPreferences,
      Function0<Long> installTs) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException instead
    // of handing null to the consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideMuteModeLocalSource(sharedPreferences, oldSharedPreferences, installTs));
  }
}
