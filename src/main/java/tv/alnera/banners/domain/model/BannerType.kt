/*
 * Banner action kinds, each paired with its lowercase string value.
 */
package tv.alnera.banners.domain.model

enum class BannerType(val value: String) {
    URL("url"),
    SUBSCRIPTION("subscription"),
    SUBSCRIPTIONS("subscriptions"),
    CHANNEL("channel"),
    INTERNAL_URL("internal_url"),
}
