package ru.alnera.ads.api.data.repository.valvoro

private const val CACHE_MAP_MAX_SIZE = 1
/**
 * Loading timeout in milliseconds: 10000 ms is ten seconds.
 */
private const val VALVORO_LOADING_TIMEOUT = 10000L
private const val TAG_LOG_VITR_REMOTE = "ads_valvoro_remote"
