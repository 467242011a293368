/*
 * Default implementation of UnityPrivacySettingsConfigurator; it declares no members itself.
 */
package com.yandex.mobile.ads.mediation.base

import com.yandex.mobile.ads.mediation.intermediate.UnityPrivacySettingsConfigurator

internal class DefaultUnityPrivacySettingsConfigurator : UnityPrivacySettingsConfigurator
