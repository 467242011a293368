package ru.welsavia.channelone.tv1player.entities

import java.util.UUID

/**
 * DRM of a protected stream: scheme, license server, key request properties (name, value, name,
 * value ...) and whether sessions are kept over key rotations.
 */
data class DrmInfo(
    val drmSchemeUuid: UUID,
    val drmLicenseUrl: String?,
    val drmKeyRequestProperties: Array<String>?,
    val drmMultiSession: Boolean
)
