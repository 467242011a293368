/*
 * Gives each variant a fixed slug string, read through the slug property.
 */
package com.ralvofen.kinolenta.domain.models

enum class SlugVariant(val slug: String) {
    WATCH_AD_YANDEX("watch_ad_yandex"),
    WATCH_AD_APPLOVIN("watch_ad_applovin"),
    REGISTRY("registry"),
    NOTIFY_ENABLE("notify_enable"),
    /**
     * Unlike the other slugs, this one ends with an underscore.
     */
    SUBSCRIPTION("subscription_")
}
