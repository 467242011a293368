/*
 * Builds an ApiClientConfig by passing a Context from an injected provider to
 * ApiModule.provideApiClientConfig. Instances come only from create, because the constructor is
 * private. Each get call fetches the Context again and calls the module again, and this class
 * keeps no result of its own.
 */
package alnera.ru.ctv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClientConfig;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApiModule_ProvideApiClientConfigFactory implements Factory<ApiClientConfig> {
  private final ApiModule module;

  private final Provider<Context> contextProvider;

  private ApiModule_ProvideApiClientConfigFactory(ApiModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ApiClientConfig get() {
    // The Context is resolved here on every call rather than at construction, so it is not looked
    // up until a config is first requested.
    return provideApiClientConfig(module, contextProvider.get());
  }

  public static ApiModule_ProvideApiClientConfigFactory create(ApiModule module,
      Provider<Context> contextProvider) {
    return new ApiModule_ProvideApiClientConfigFactory(module, contextProvider);
  }

  // Static, so code that already holds a module and a Context can build the config without a
  // factory instance. A null from the module throws NullPointerException here instead of reaching
  // dependents.
  public static ApiClientConfig provideApiClientConfig(ApiModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideApiClientConfig(context));
  }
}
