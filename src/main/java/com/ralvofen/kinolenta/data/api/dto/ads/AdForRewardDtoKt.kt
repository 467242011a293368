/*
 * Turns reward DTOs into domain AdForRewardData, formatting the amounts as "+N" text and picking a
 * UI event from the slug. The list version drops every item whose slug matched no event.
 */
@file:JvmName("AdForRewardDtoKt")

package com.ralvofen.kinolenta.data.api.dto.ads

import com.ralvofen.kinolenta.domain.models.AdForRewardData
import com.ralvofen.kinolenta.domain.models.SlugVariant
import com.ralvofen.kinolenta.domain.models.UiEventTriggered

/**
 * Entries with unmatched slugs vanish silently, so the result can be shorter than the input.
 */
fun List<AdForRewardDto>.mapToAdForRewardData(): List<AdForRewardData> =
    this.map { dto -> dto.mapToAdForRewardData() }
        .filter { model -> model.uiEventTriggered != null }

fun AdForRewardDto.mapToAdForRewardData(): AdForRewardData {
    return AdForRewardData(
        id = this.id,
        slug = this.slug,
        cooldown = this.cooldown,
        title = this.title,
        description = this.description,
        coinsAmount = "+${this.coinsAmount}",
        maxAmount = maxAmount?.let { "+$maxAmount" },
        uiEventTriggered = when {
            this.slug == SlugVariant.WATCH_AD_YANDEX.slug -> UiEventTriggered.ShowAd(this.slug)
            this.slug == SlugVariant.REGISTRY.slug -> UiEventTriggered.Register(this.slug)
            this.slug == SlugVariant.NOTIFY_ENABLE.slug -> UiEventTriggered.NotifyEnable(this.slug)
            this.slug == SlugVariant.WATCH_AD_APPLOVIN.slug -> UiEventTriggered.ShowAd(this.slug)
            // This is a substring test checked after the exact matches, so any slug containing the
            // subscription slug lands here and carries url as its link.
            this.slug.contains(SlugVariant.SUBSCRIPTION.slug) -> {
                UiEventTriggered.Subscription(slug = this.slug, link = this.groupUrl)
            }
            else -> null
        },
        groupUrl = this.groupUrl
    )
}
