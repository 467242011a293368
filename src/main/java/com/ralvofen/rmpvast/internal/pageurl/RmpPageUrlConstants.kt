package com.ralvofen.rmpvast.internal.pageurl

internal const val PAGE_URL_PATH = "v4/rmp-page-url"
internal const val PAGE_URL_QUERY_SDK_VERSION = "vpaid_sdk_version"

/**
 * Both the file name and the key must stay fixed, or an already cached URL is lost.
 */
internal const val PAGE_URL_PREFS_NAME = "rmp_vast_page_url"
internal const val PAGE_URL_PREFS_KEY = "page_url"

/** SDK version sent with the page-URL request. */
internal const val RMP_SDK_VERSION: Int = 1

/**
 * Total timeout for the page-URL HTTP call, in milliseconds (1 hour).
 */
internal const val PAGE_URL_REQUEST_TIMEOUT_MS: Long = 60L * 60L * 1_000L

/**
 * Retry timeout for repeat fetches after a failure (3 minutes).
 */
internal const val PAGE_URL_ERROR_TIMEOUT_MS: Long = 3L * 60L * 1_000L

/** Jitter added to [PAGE_URL_ERROR_TIMEOUT_MS] (1 minute). */
internal const val PAGE_URL_ERROR_TIMEOUT_JITTER_MS: Long = 1L * 60L * 1_000L
