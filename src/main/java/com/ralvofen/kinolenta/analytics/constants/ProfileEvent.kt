/*
 * String constants for the profile event: a language key, an account key and four account values.
 */
package com.ralvofen.kinolenta.analytics.constants

object ProfileEvent {

    const val LANGUAGE = "lang"
    const val PROFILE = "profile"

    const val ACCOUNT = "account"
    const val ACCOUNT_VK = "vk"
    const val ACCOUNT_GOOGLE = "google"
    const val ACCOUNT_YANDEX = "yandex"
    const val ACCOUNT_NO = "no"
}
