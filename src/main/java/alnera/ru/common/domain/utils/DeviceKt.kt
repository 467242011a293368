package alnera.ru.common.domain.utils

private const val PLATFORM_ANDROID = "android"
private const val PLATFORM_ANDROID_TV = "android_tv"
/**
 * Entries must equal the decoded device name exactly, including case and any "+" characters.
 */
internal val LIME_BOX_NAME_LIST = mutableListOf(
    "LimeZ2PLUS",
    "LimeMXQpro",
    "MBOX",
    "Google+Лаймx96s400",
    "Google+Лаймx96qmax"
)
