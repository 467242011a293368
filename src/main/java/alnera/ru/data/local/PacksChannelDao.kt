package alnera.ru.data.local

import androidx.room.Dao
import alnera.ru.domain.models.config.PacksChannelData
import io.reactivex.Completable

@Dao
interface PacksChannelDao {
    fun insert(packsChannelData: List<PacksChannelData>): Completable

    fun delete(): Completable
}

