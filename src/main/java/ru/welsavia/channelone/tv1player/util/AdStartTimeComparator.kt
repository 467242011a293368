/*
 * Orders ad injections by ascending startTimestampSec, using compareValues on the two timestamps.
 */
package ru.welsavia.channelone.tv1player.util

import ru.welsavia.channelone.tv1player.api.entries.AdInjection

class AdStartTimeComparator : Comparator<AdInjection> {

    override fun compare(o1: AdInjection, o2: AdInjection): Int {
        return compareValues(o1.startTimestampSec, o2.startTimestampSec)
    }
}
