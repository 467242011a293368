/*
 * Hilt singleton-component module wiring the authorization layer: a private preferences file, a
 * repository built from remote and local sources, the user DAO, and Retrofit service proxies taken
 * from different Retrofit instances on the shared ApiClient. Bindings marked @Singleton are built
 * once; the unscoped ones produce a new proxy on each injection.
 */
package alnera.ru.di

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import android.content.Context
import android.content.SharedPreferences
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import javax.inject.Singleton
import alnera.ru.AUTH_SHARED_PREFS_KEY
import alnera.ru.AuthorizeLocalSource
import alnera.ru.AuthorizeRemoteSource
import alnera.ru.AuthorizeRepositoryImpl
import alnera.ru.common.data.api.ApiClient
import alnera.ru.common.data.api.request.authorization.auth_code.AuthCodeService
import alnera.ru.common.data.api.request.authorization.device.DeviceAuthorizationService
import alnera.ru.common.data.api.request.authorization.fingerprint.FingerPrintService
import alnera.ru.common.data.api.request.authorization.login.LoginService
import alnera.ru.common.data.api.request.authorization.logout.LogoutService
import alnera.ru.common.data.api.request.authorization.tv.AuthorizationTVService
import alnera.ru.common.data.api.request.authorization.userInfo.UserInfoService
import alnera.ru.common.data.database.AppDatabase
import alnera.ru.common.data.database.daos.user.UserDao
import alnera.ru.common.domain.repositories.AuthorizeRepository

@Module
@InstallIn(SingletonComponent::class)
class AuthorizeModule {

    @Provides
    @Singleton
    @Named(AUTH_SHARED_PREFS_KEY)
    fun provideAuthorizeSharedPreferences(
        @ApplicationContext context: Context
    ): SharedPreferences {
        // The same constant is both the Named qualifier and the file name, so injecting with that
        // qualifier gives this file; MODE_PRIVATE limits access to this app.
        return context.getSharedPreferences(AUTH_SHARED_PREFS_KEY, Context.MODE_PRIVATE)
    }

    @Provides
    @Singleton
    fun provideAuthorizeRepository(
        authorizeRemoteSource: AuthorizeRemoteSource,
        authorizeLocalSource: AuthorizeLocalSource,
    ): AuthorizeRepository {
        return AuthorizeRepositoryImpl(authorizeRemoteSource, authorizeLocalSource)
    }

    @Provides
    fun provideDeviceAuthorizationService(apiClient: ApiClient) : DeviceAuthorizationService {
        // Device authorization alone is built on vodRetrofit, so its requests follow that client's
        // base URL and settings.
        return apiClient.vodRetrofit.create(DeviceAuthorizationService::class.java)
    }

    @Provides
    fun provideAuthorizationTVService(apiClient: ApiClient): AuthorizationTVService {
        return apiClient.retrofit.create(AuthorizationTVService::class.java)
    }

    @Provides
    fun provideFingerService(apiClient: ApiClient): FingerPrintService {
        // Fingerprint calls use fingerRetrofit, separate from the client behind the TV, user info,
        // login and logout services.
        return apiClient.fingerRetrofit.create(FingerPrintService::class.java)
    }

    @Provides
    fun provideUserInfoService(apiClient: ApiClient): UserInfoService {
        return apiClient.retrofit.create(UserInfoService::class.java)
    }

    @Provides
    @Singleton
    fun provideLoginSocialService(apiClient: ApiClient): LoginService {
        return apiClient.retrofit.create(LoginService::class.java)
    }

    @Provides
    @Singleton
    fun provideUserDao(appDatabase: AppDatabase): UserDao {
        // The DAO comes from the injected AppDatabase, so it is tied to that database instance.
        return appDatabase.userDao()
    }

    @Provides
    @Singleton
    fun provideLogoutService(apiClient: ApiClient): LogoutService {
        return apiClient.retrofit.create(LogoutService::class.java)
    }

    @Provides
    @Singleton
    fun provideAuthCodeService(apiClient: ApiClient): AuthCodeService {
        // Auth codes use the streaming client, reached through a getter call rather than a
        // property like the other Retrofit instances.
        return apiClient.getStreamingRetrofit().create(AuthCodeService::class.java)
    }
}
