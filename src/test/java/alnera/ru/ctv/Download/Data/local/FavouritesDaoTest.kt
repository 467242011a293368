package alnera.ru.ctv.Download.Data.local

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import alnera.ru.common.data.database.AppDatabase
import alnera.ru.ctv.Download.Data.local.models.FavouriteData
import alnera.ru.domain.ProfileType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The favourites DAO over its table (made here as its statements use it, in an in-memory Room
 * database): a profile's favourites are its flagged rows, in their sort order.
 */
@RunWith(RobolectricTestRunner::class)
class FavouritesDaoTest {

    @Test
    fun onlyFlaggedRowsAreFavourites() {
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java).allowMainThreadQueries().build()
        try {
            db.openHelper.writableDatabase.execSQL("CREATE TABLE favourites (channel_id INTEGER NOT NULL, flag INTEGER NOT NULL, fav_sort INTEGER NOT NULL, profile_type_fav TEXT, PRIMARY KEY(channel_id))")
            val dao = FavouritesDao_Impl(db)
            dao.saveFavouriteChannel(FavouriteData(1, true, 0, ProfileType.DEFAULT))!!.blockingAwait()
            dao.saveFavouriteChannel(FavouriteData(2, false, 1, ProfileType.DEFAULT))!!.blockingAwait()
            assertEquals(listOf(1), dao.getFavouriteChannels(ProfileType.DEFAULT)!!.blockingGet()!!.map { it!!.channelId })
        } finally {
            db.close()
        }
    }
}
