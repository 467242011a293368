/*
 * Dagger factory that yields a Kotlin Function0<Long> built by InstallTsModule.provideInstallTS
 * from an Android Context. get() resolves the Context on each call and passes it, with the held
 * module, to the static helper.
 */
package alnera.ru.common.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlin.jvm.functions.Function0;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InstallTsModule_ProvideInstallTSFactory implements Factory<Function0<Long>> {
  private final InstallTsModule module;

  private final Provider<Context> contextProvider;

  private InstallTsModule_ProvideInstallTSFactory(InstallTsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Function0<Long> get() {
    // The Context provider is queried anew on every call, and the module method runs each time
    // too.
    return provideInstallTS(module, contextProvider.get());
  }

  public static InstallTsModule_ProvideInstallTSFactory create(InstallTsModule module,
      Provider<Context> contextProvider) {
    return new InstallTsModule_ProvideInstallTSFactory(module, contextProvider);
  }

  public static Function0<Long> provideInstallTS(InstallTsModule instance, Context context) {
    // Only the returned function is checked for null. The Long it produces when invoked is not
    // checked here.
    return Preconditions.checkNotNullFromProvides(instance.provideInstallTS(context));
  }
}
