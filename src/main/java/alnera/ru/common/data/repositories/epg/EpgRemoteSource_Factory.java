/*
 * Builds EpgRemoteSource objects for Dagger from ten providers: the EPG web service, the API
 * client config, both EPG DAOs, the reporter, the language use case, the network connection
 * receiver, the time strategy repository, a main domain string and an isMergeValvoro flag. The
 * create method stores them, and each get call reads every provider and sends the values through
 * newInstance to the constructor, so no instance is reused between calls. The DAO and time
 * strategy types are the same ones EpgLocalSource_Factory takes, so the local and remote sources
 * share them when the graph binds them once.
 */
package alnera.ru.common.data.repositories.epg;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClientConfig;
import alnera.ru.common.data.api.request.epg.EpgService;
import alnera.ru.common.data.database.daos.epg.EpgCacheDao;
import alnera.ru.common.data.database.daos.epg.EpgDao;
import alnera.ru.common.data.receivers.NetworkConnectionReceiver;
import alnera.ru.common.domain.repositories.EpgTimeStrategyRepository;
import alnera.ru.common.domain.statistic.Reporter;
import alnera.ru.common.domain.usecases.language.LanguageUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EpgRemoteSource_Factory implements Factory<EpgRemoteSource> {
  private final Provider<EpgService> epgServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<EpgDao> epgDaoProvider;

  private final Provider<EpgCacheDao> epgCacheDaoProvider;

  private final Provider<Reporter> reporterProvider;

  private final Provider<LanguageUseCase> languageUseCaseProvider;

  // When this provider is an unscoped NetworkConnectionReceiver_Factory, each EpgRemoteSource gets
  // its own receiver built from the context.
  private final Provider<NetworkConnectionReceiver> networkConnectionReceiverProvider;

  private final Provider<EpgTimeStrategyRepository> timeStrategyRepositoryProvider;

  // The mainDomain and isMergeValvoro providers hold a plain String and a Boolean. Their types say
  // nothing about meaning, so the graph's bindings decide which string and which flag arrive here.
  private final Provider<String> mainDomainProvider;

  private final Provider<Boolean> isMergeValvoroProvider;

  private EpgRemoteSource_Factory(Provider<EpgService> epgServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider, Provider<EpgDao> epgDaoProvider,
      Provider<EpgCacheDao> epgCacheDaoProvider, Provider<Reporter> reporterProvider,
      Provider<LanguageUseCase> languageUseCaseProvider,
      Provider<NetworkConnectionReceiver> networkConnectionReceiverProvider,
      Provider<EpgTimeStrategyRepository> timeStrategyRepositoryProvider,
      Provider<String> mainDomainProvider, Provider<Boolean> isMergeValvoroProvider) {
    // The constructor only assigns fields and reads nothing from the providers, so a missing
    // domain or flag is not detected until get runs.
    this.epgServiceProvider = epgServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.epgDaoProvider = epgDaoProvider;
    this.epgCacheDaoProvider = epgCacheDaoProvider;
    this.reporterProvider = reporterProvider;
    this.languageUseCaseProvider = languageUseCaseProvider;
    this.networkConnectionReceiverProvider = networkConnectionReceiverProvider;
    this.timeStrategyRepositoryProvider = timeStrategyRepositoryProvider;
    this.mainDomainProvider = mainDomainProvider;
    this.isMergeValvoroProvider = isMergeValvoroProvider;
  }

  @Override
  public EpgRemoteSource get() {
    // isMergeValvoroProvider.get() returns a Boolean that is unboxed into the boolean parameter of
    // newInstance. A null value throws NullPointerException.
    return newInstance(epgServiceProvider.get(), apiClientConfigProvider.get(), epgDaoProvider.get(), epgCacheDaoProvider.get(), reporterProvider.get(), languageUseCaseProvider.get(), networkConnectionReceiverProvider.get(), timeStrategyRepositoryProvider.get(), mainDomainProvider.get(), isMergeValvoroProvider.get());
  }

  public static EpgRemoteSource_Factory create(Provider<EpgService> epgServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider, Provider<EpgDao> epgDaoProvider,
      Provider<EpgCacheDao> epgCacheDaoProvider, Provider<Reporter> reporterProvider,
      Provider<LanguageUseCase> languageUseCaseProvider,
      Provider<NetworkConnectionReceiver> networkConnectionReceiverProvider,
      Provider<EpgTimeStrategyRepository> timeStrategyRepositoryProvider,
      Provider<String> mainDomainProvider, Provider<Boolean> isMergeValvoroProvider) {
    // The create method takes the providers in the same order as the private constructor. The
    // mainDomain and isMergeValvoro providers cannot be confused because their types differ.
    return new EpgRemoteSource_Factory(epgServiceProvider, apiClientConfigProvider, epgDaoProvider, epgCacheDaoProvider, reporterProvider, languageUseCaseProvider, networkConnectionReceiverProvider, timeStrategyRepositoryProvider, mainDomainProvider, isMergeValvoroProvider);
  }

  // isMergeValvoro is a primitive here, so callers cannot pass null. The EPG and cache DAOs are
  // placed before the reporter, matching the constructor.
  public static EpgRemoteSource newInstance(EpgService epgService,
      ApiClientConfig apiClientConfig, EpgDao epgDao, EpgCacheDao epgCacheDao, Reporter reporter,
      LanguageUseCase languageUseCase, NetworkConnectionReceiver networkConnectionReceiver,
      EpgTimeStrategyRepository timeStrategyRepository, String mainDomain, boolean isMergeValvoro) {
    // Arguments pass straight to the EpgRemoteSource constructor in parameter order. A new
    // constructor parameter must therefore be added here, in get, in create and as a field.
    return new EpgRemoteSource(epgService, apiClientConfig, epgDao, epgCacheDao, reporter, languageUseCase, networkConnectionReceiver, timeStrategyRepository, mainDomain, isMergeValvoro);
  }
}
