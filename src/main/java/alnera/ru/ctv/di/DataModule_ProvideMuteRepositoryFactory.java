/*
 * Dagger factory that builds a MuteRepository by passing an application Context, taken from its
 * provider, to the module's provideMuteRepository method. create stores the module and provider
 * once, and get repeats the call on every request.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.domain.repositories.MuteRepository;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class DataModule_ProvideMuteRepositoryFactory implements Factory<MuteRepository> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private DataModule_ProvideMuteRepositoryFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MuteRepository get() {
    return provideMuteRepository(module, contextProvider.get());
  }

  public static DataModule_ProvideMuteRepositoryFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideMuteRepositoryFactory(module, contextProvider);
  }

  public static MuteRepository provideMuteRepository(DataModule instance, Context context) {
    // A null result from the module method raises a NullPointerException here instead of reaching
    // the injected code.
    return Preconditions.checkNotNullFromProvides(instance.provideMuteRepository(context));
  }
}
