/*
 * Media kinds a banner can carry, each with its string value.
 */
package tv.alnera.banners.domain.model

enum class BannerMediaType(val value: String) {
    MEDIA_TYPE_IMAGE("image"),
    MEDIA_TYPE_VIDEO("video"),
}
