/*
 * Records a midpoint tracking event for the item through its track method.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.TrackingEvent

internal class PlayerItemTrackMidpoint(
    private val item: VASTView.PlayerItem,
) {
    operator fun invoke() = item.track(TrackingEvent.EventType.midpoint)
}
