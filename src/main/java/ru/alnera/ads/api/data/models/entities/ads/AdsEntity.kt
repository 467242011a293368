/*
 * Holds one ad record's settings as an immutable value; being a data class, it gets value-based
 * equals, hashCode, copy and componentN functions.
 */
package ru.alnera.ads.api.data.models.entities.ads

/**
 * Only startTime and endTime have defaults, so every other field must be passed at construction,
 * and both times stay null unless given.
 */
data class AdsEntity(
    val id: Long,
    val url: String,
    val federal: Int,
    val regional: Int,
    val isOnl: Int,
    val isArh: Int,
    val typeSdk: String,
    val typeIdentity: String,
    val typeBlock: Int,
    val typeDevice: Int,
    val orientation: Int,
    val code: String,
    val enableCache: Boolean,
    val window: Int,
    val sort: Int,
    val isLimeType: Int,
    val packId: String,
    val buttonText: String,
    val isSendToMonitoring: Boolean,
    val volumeLevel: Int,
    val slotType: String,
    val adsBlockLgType: Boolean,
    val startTime: String? = null,
    val endTime: String? = null
)
