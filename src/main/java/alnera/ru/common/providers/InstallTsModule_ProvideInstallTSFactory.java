/*
 * Dagger factory that supplies a Long by handing the module and a context from its provider to the
 * module's own provideInstallTS.
 */
package alnera.ru.common.providers;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The qualifier metadata records that this binding involves a Named qualifier and an
 * application-context qualifier.
 */
@ScopeMetadata
@QualifierMetadata({"javax.inject.Named", "dagger.hilt.android.qualifiers.ApplicationContext"})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InstallTsModule_ProvideInstallTSFactory implements Factory<Long> {
  private final InstallTsModule module;

  private final Provider<Context> contextProvider;

  private InstallTsModule_ProvideInstallTSFactory(InstallTsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Long get() {
    // A context is fetched on each call. The static helper returns a primitive long, which
    // autoboxing turns into the Long result.
    return provideInstallTS(module, contextProvider.get());
  }

  public static InstallTsModule_ProvideInstallTSFactory create(InstallTsModule module,
      Provider<Context> contextProvider) {
    return new InstallTsModule_ProvideInstallTSFactory(module, contextProvider);
  }

  public static long provideInstallTS(InstallTsModule instance, Context context) {
    return instance.provideInstallTS(context);
  }
}
