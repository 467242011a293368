/*
 * Set of the two subscription-related banner types, for membership checks.
 */
@file:JvmName("BannerTypeKt")

package tv.alnera.banners.domain.model

val SUBSCRIPTION_BANNER_TYPES: Set<BannerType> = setOf(
    BannerType.SUBSCRIPTION,
    BannerType.SUBSCRIPTIONS
)
