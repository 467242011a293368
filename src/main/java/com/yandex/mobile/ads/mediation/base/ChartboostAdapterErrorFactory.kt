package com.yandex.mobile.ads.mediation.base

/**
 * Errors of the Chartboost adapter for the mediation listeners.
 */
internal class ChartboostAdapterErrorFactory
