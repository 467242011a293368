/*
 * Lists the per-build settings the DI graph reads. NetworkModule uses debugEnvironment, domain,
 * headers and isRumEnabled from it to shape the HTTP stack.
 */
package com.ralvofen.kinolenta.di

import com.ralvofen.kinolenta.data.api.client.interceptors.KinolentaLimeInterceptor

interface AppConfig {
    val googleAuthKey: String
    val appName: String
    val supportEmail: String
    val googlePlayUrl: String
    val domain: Domain
    val rumDomain: RUMDomain
    val debugEnvironment: Boolean
    val headers: KinolentaLimeInterceptor.Headers
    val versionCode: String
    val versionName: String
    val yookassaRedirectDeeplink: String
    val tvMode: Boolean
    val isRumEnabled: Boolean
    /**
     * Returns the URL as given unless an implementation overrides it.
     */
    fun fillAdTagUrl(url: String): String = url
}
