/*
 * Callback contract for reporting whether ads are playing for a slot type, and for forwarding
 * standalone ad events.
 */
package alnera.ru.ctv.Advert

import ru.alnera.ads.events.StandaloneEvent
import ru.alnera.ads.events.typeslot.TypeSlotEvent

interface StandaloneAdInterface {
    fun isPlayingAds(isPlayingAds: Boolean, typeSlotEvent: TypeSlotEvent)
    fun onStandaloneEvent(event: StandaloneEvent)
}
