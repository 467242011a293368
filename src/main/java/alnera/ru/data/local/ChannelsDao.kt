package alnera.ru.data.local

import androidx.room.Dao
import androidx.room.Transaction
import alnera.ru.domain.models.playlist.ChannelData
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

@Dao
interface ChannelsDao {
    fun insert(channels: List<ChannelData>)

    fun saveChannel(channel: ChannelData): Completable

    /**
     * Replaces the stored channels by the given list in one transaction.
     */
    @Transaction
    fun saveChannels(channels: List<ChannelData>) {
        deleteChannels()
        insert(channels)
    }

    /**
     * Adds the category to each stored channel of the given ids that does not carry it yet.
     */
    @Transaction
    fun addCategoryToChannels(channelIds: List<String>, categoryId: Int) {
        val channels = getChannelsByIds(channelIds).filter { categoryId !in it.categories }
        channels.forEach { it.categories = it.categories + categoryId }
        insert(channels)
    }

    fun getChannels(): Flowable<List<ChannelData>>

    fun getAllChannels(): List<ChannelData>

    fun getChannelsSingle(): Single<List<ChannelData>>

    fun getFavouriteChannels(): Flowable<List<ChannelData>>

    fun getChannelsCount(): Int

    fun getChannelCountById(channelId: String): Single<Int>

    fun getChannelByIdAsList(channelId: String): Single<List<ChannelData>>

    fun getChannelById(channelId: String): Single<ChannelData>

    fun getFirstChannel(): Single<List<ChannelData>>

    fun isChannelExist(channelId: String): Single<List<ChannelData>>

    fun isChannelExistFlowable(channelId: String): Flowable<List<ChannelData>>

    fun getChannelsByIds(channelIds: List<String>): List<ChannelData>

    fun deleteChannels()
}

