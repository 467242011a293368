/*
 * Holds five nullable share strings: a recommendation text and four store-specific ones.
 */
package alnera.ru.data.models

data class ShareTextData(
    val shareRecommendationText: String?,
    val shareGooglePlay: String?,
    val shareAppStore: String?,
    val shareAppGallery: String?,
    val shareRuStore: String?,
)
