/*
 * Reads a channel's stored EPG from EpgDao by channel id, either as a Flowable that keeps emitting
 * or as a single Single, and clears the stored EPG in the background.
 */
package alnera.ru.data.repository.epg

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import alnera.ru.data.local.EpgDao
import alnera.ru.domain.models.epg.EpgData
import alnera.ru.domain.models.playlist.ChannelData

class EpgLocalSource(private val epgDao: EpgDao) {
    fun getEpgForChannel(channel: ChannelData): Flowable<List<EpgData>> {
        return epgDao.getEpgFlow(channel.id)
    }

    fun getEpgForChannelOnce(channel: ChannelData): Single<List<EpgData>> {
        return epgDao.getEpgSingle(channel.id).observeOn(Schedulers.io())
    }

    /**
     * Returns at once; the delete runs on an io thread after this call.
     */
    fun clearAll() {
        epgDao.clearAll()
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe()
    }
}
