/*
 * Declares three programme guide reads for one channel, each a Flowable stream: the current
 * programme, the current plus the next, and the whole day.
 */
package alnera.ru.domain.repositories

import io.reactivex.Flowable
import alnera.ru.domain.models.epg.CurrentAndNextEpg
import alnera.ru.domain.models.epg.CurrentEpg
import alnera.ru.domain.models.epg.DailyEpg
import alnera.ru.domain.models.playlist.ChannelData

interface NewEpgRepository {
    fun getCurrentEpg(channel: ChannelData): Flowable<CurrentEpg>
    fun getCurrentAndNextEpg(channel: ChannelData): Flowable<CurrentAndNextEpg>
    fun getDailyEpg(channel: ChannelData): Flowable<DailyEpg>
}
