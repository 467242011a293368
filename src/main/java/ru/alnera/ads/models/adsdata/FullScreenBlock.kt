/*
 * Holds the settings of one full-screen ad block, adding owner, slot type, volume, preroll limits
 * and replacement channels to the fields it passes to AdsBlock. Equality and hashing are
 * overridden to use only identity and placement fields, so two blocks that differ only in url,
 * applovinSdkKey, volume, preroll timings, lgType, replacement channels or scte35Upid compare
 * equal.
 */
package ru.alnera.ads.models.adsdata

import ru.alnera.ads.enums.LgType
import ru.alnera.ads.utils.TypeSdk

// Полноэкранный рекламный блок
data class FullScreenBlock constructor(
    override val id: String,
    override val url: String,
    override val code: String,
    override val typeSdk: TypeSdk,
    override val typeIdentity: String,
    override val enableCache: Boolean,
    override val sort: Int,
    override val applovinSdkKey: String?,
    val isSendToMonitoring: Boolean = false,
    val adOwner: AdOwner,
    val slotType: AdsSlotType,
    val volumeLevel: Float,
    val maxPrerollLengthMs: Long? = null,
    val prerollsIntervalMs: Long = 0,
    val lgType: LgType = LgType.LIME,
    val listReplacementChannelIds: List<Int> = emptyList(),
    val scte35Upid: Int? = null
) : AdsBlock(id, url, code, typeSdk, typeIdentity, enableCache, sort, applovinSdkKey) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares runtime classes, so another AdsBlock type with the same field values is never
        // equal to this block.
        if (other == null || javaClass != other.javaClass) return false

        other as FullScreenBlock

        if ((id != other.id)
            || code != other.code
            || typeSdk != other.typeSdk
            || typeIdentity != other.typeIdentity
            || enableCache != other.enableCache
            || sort != other.sort
            || isSendToMonitoring != other.isSendToMonitoring
            || adOwner != other.adOwner
            || slotType != other.slotType
        ) return false

        return true
    }

    /**
     * Hash uses the same fields as equals, so equal blocks hash alike.
     */
    override fun hashCode(): Int {
        // Summing the field hashes keeps the result consistent with equals, and Int addition wraps
        // on overflow instead of failing.
        return id.hashCode() +
                code.hashCode() +
                typeSdk.hashCode() +
                typeIdentity.hashCode() +
                enableCache.hashCode() +
                sort.hashCode() +
                isSendToMonitoring.hashCode() +
                adOwner.hashCode() +
                slotType.hashCode()
    }
}
