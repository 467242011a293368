package alnera.ru.data.local

import androidx.room.Dao
import alnera.ru.domain.ProfileType
import alnera.ru.domain.models.config.MidrollChannelsData
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

@Dao
interface MidrollChannelsDao {
    fun insert(channels: List<MidrollChannelsData>): Completable

    fun getChannelIdCount(channelId: String): Flowable<Long>

    fun containsChannel(channelId: String): Flow<Long>

    fun delete(): Completable
}

