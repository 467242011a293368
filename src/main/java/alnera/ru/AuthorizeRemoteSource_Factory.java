/*
 * Builds AuthorizeRemoteSource objects for Dagger from thirteen dependency providers. The static
 * create method is the only way to obtain the factory because the constructor is private, and it
 * stores the providers unchanged. Each call to get pulls one value from every provider and hands
 * them to newInstance, which calls the AuthorizeRemoteSource constructor directly. The factory
 * keeps no cached result, so every get call yields a new AuthorizeRemoteSource.
 */
package alnera.ru;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClientConfig;
import alnera.ru.common.data.api.request.authorization.auth_code.AuthCodeService;
import alnera.ru.common.data.api.request.authorization.device.DeviceAuthorizationService;
import alnera.ru.common.data.api.request.authorization.fingerprint.FingerPrintService;
import alnera.ru.common.data.api.request.authorization.login.LoginService;
import alnera.ru.common.data.api.request.authorization.logout.LogoutService;
import alnera.ru.common.data.api.request.authorization.tv.AuthorizationTVService;
import alnera.ru.common.data.api.request.authorization.userInfo.UserInfoService;
import alnera.ru.common.data.database.AppDatabase;
import alnera.ru.common.domain.repositories.presets.PresetsRepository;
import alnera.ru.common.domain.statistic.Reporter;
import alnera.ru.di.usecase.XTokenUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AuthorizeRemoteSource_Factory implements Factory<AuthorizeRemoteSource> {
  // Each field holds the provider for one constructor argument of AuthorizeRemoteSource. None of
  // them is read until get runs, so a missing or failing dependency shows up only then.
  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<DeviceAuthorizationService> deviceAuthorizationServiceProvider;

  private final Provider<AuthorizeLocalSource> authorizeLocalSourceProvider;

  private final Provider<AuthorizationTVService> authorizationTVServiceProvider;

  private final Provider<FingerPrintService> fingerPrintServiceProvider;

  private final Provider<UserInfoService> userInfoServiceProvider;

  private final Provider<XTokenUseCase> xTokenUseCaseProvider;

  private final Provider<PresetsRepository> presetsRepositoryProvider;

  private final Provider<LoginService> loginServiceProvider;

  private final Provider<LogoutService> logoutServiceProvider;

  private final Provider<AuthCodeService> authCodeServiceProvider;

  private final Provider<AppDatabase> dataBaseProvider;

  private final Provider<Reporter> reporterProvider;

  // Stores the providers without null checks. A null provider surfaces as a NullPointerException
  // on the first get call, not here.
  private AuthorizeRemoteSource_Factory(
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<DeviceAuthorizationService> deviceAuthorizationServiceProvider,
      Provider<AuthorizeLocalSource> authorizeLocalSourceProvider,
      Provider<AuthorizationTVService> authorizationTVServiceProvider,
      Provider<FingerPrintService> fingerPrintServiceProvider,
      Provider<UserInfoService> userInfoServiceProvider,
      Provider<XTokenUseCase> xTokenUseCaseProvider,
      Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<LogoutService> logoutServiceProvider,
      Provider<AuthCodeService> authCodeServiceProvider,
      Provider<AppDatabase> dataBaseProvider,
      Provider<Reporter> reporterProvider) {
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.deviceAuthorizationServiceProvider = deviceAuthorizationServiceProvider;
    this.authorizeLocalSourceProvider = authorizeLocalSourceProvider;
    this.authorizationTVServiceProvider = authorizationTVServiceProvider;
    this.fingerPrintServiceProvider = fingerPrintServiceProvider;
    this.userInfoServiceProvider = userInfoServiceProvider;
    this.xTokenUseCaseProvider = xTokenUseCaseProvider;
    this.presetsRepositoryProvider = presetsRepositoryProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.logoutServiceProvider = logoutServiceProvider;
    this.authCodeServiceProvider = authCodeServiceProvider;
    this.dataBaseProvider = dataBaseProvider;
    this.reporterProvider = reporterProvider;
  }

  @Override
  public AuthorizeRemoteSource get() {
    // Java evaluates the arguments left to right, so the providers are asked in this order, from
    // the API client config to the reporter. If one throws, the later providers are never asked
    // and no AuthorizeRemoteSource is built. AuthorizeLocalSource is also requested by
    // AuthorizeRepositoryImpl_Factory, and whether both receive the same object depends on how
    // that provider is bound.
    return newInstance(apiClientConfigProvider.get(), deviceAuthorizationServiceProvider.get(), authorizeLocalSourceProvider.get(), authorizationTVServiceProvider.get(), fingerPrintServiceProvider.get(), userInfoServiceProvider.get(), xTokenUseCaseProvider.get(), presetsRepositoryProvider.get(), loginServiceProvider.get(), logoutServiceProvider.get(), authCodeServiceProvider.get(), dataBaseProvider.get(), reporterProvider.get());
  }

  // Every parameter has a distinct type, so swapping two arguments fails to compile instead of
  // wiring the wrong service into the wrong slot.
  public static AuthorizeRemoteSource_Factory create(
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<DeviceAuthorizationService> deviceAuthorizationServiceProvider,
      Provider<AuthorizeLocalSource> authorizeLocalSourceProvider,
      Provider<AuthorizationTVService> authorizationTVServiceProvider,
      Provider<FingerPrintService> fingerPrintServiceProvider,
      Provider<UserInfoService> userInfoServiceProvider,
      Provider<XTokenUseCase> xTokenUseCaseProvider,
      Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<LoginService> loginServiceProvider, Provider<LogoutService> logoutServiceProvider,
      Provider<AuthCodeService> authCodeServiceProvider, Provider<AppDatabase> dataBaseProvider,
      Provider<Reporter> reporterProvider) {
    return new AuthorizeRemoteSource_Factory(apiClientConfigProvider, deviceAuthorizationServiceProvider, authorizeLocalSourceProvider, authorizationTVServiceProvider, fingerPrintServiceProvider, userInfoServiceProvider, xTokenUseCaseProvider, presetsRepositoryProvider, loginServiceProvider, logoutServiceProvider, authCodeServiceProvider, dataBaseProvider, reporterProvider);
  }

  // Lets callers that already hold all thirteen dependencies build an AuthorizeRemoteSource
  // without providers. The get method also funnels through here, so a change to the
  // AuthorizeRemoteSource constructor must be mirrored in this call, in get, in create and in the
  // fields.
  public static AuthorizeRemoteSource newInstance(ApiClientConfig apiClientConfig,
      DeviceAuthorizationService deviceAuthorizationService,
      AuthorizeLocalSource authorizeLocalSource,
      AuthorizationTVService authorizationTVService, FingerPrintService fingerPrintService,
      UserInfoService userInfoService, XTokenUseCase xTokenUseCase,
      PresetsRepository presetsRepository, LoginService loginService,
      LogoutService logoutService, AuthCodeService authCodeService, AppDatabase dataBase,
      Reporter reporter) {
    return new AuthorizeRemoteSource(apiClientConfig, deviceAuthorizationService, authorizeLocalSource, authorizationTVService, fingerPrintService, userInfoService, xTokenUseCase, presetsRepository, loginService, logoutService, authCodeService, dataBase, reporter);
  }
}
