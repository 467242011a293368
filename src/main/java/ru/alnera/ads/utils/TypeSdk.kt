package ru.alnera.ads.utils

/**
 * Matches Instream and every subtype of it, while isInternalVideoSdk matches just the one value.
 */
internal fun TypeSdk.isInstreamSdk(): Boolean =
    this is TypeSdk.Instream

internal fun TypeSdk.isInterstitialSdk(): Boolean =
    this is TypeSdk.Interstitial

internal fun TypeSdk.isInternalVideoSdk(): Boolean =
    this == TypeSdk.Instream.InternalVideo
