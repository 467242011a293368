/*
 * Immutable holder pairing a banner type and place with optional identifiers.
 */
package tv.alnera.limemetrica.base

data class LastViewedBanner(
    val type: BannerType,
    val place: BannerPlace,
    val id: String?,
    val creativeId: String?
)
