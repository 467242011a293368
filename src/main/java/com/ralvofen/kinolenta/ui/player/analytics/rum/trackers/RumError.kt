package com.ralvofen.kinolenta.ui.player.analytics.rum.trackers

/**
 * Параметры события rum_error.
 */
data class RumError(
    val errorCode: String,
    val errorDomain: String,
    val errorMessage: String?,
    val httpStatus: Int? = null
)
