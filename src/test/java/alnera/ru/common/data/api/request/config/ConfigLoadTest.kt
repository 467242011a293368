/*
 * Checks two things about the config. First, a Retrofit ConfigService built from the shared
 * ApiClient loads and parses the config for the region named in its X-Region header. Second,
 * MIGRATION_5_6 turns a version-5 config table into the one Room now expects. The old schema is
 * built by hand through a plain SQLite open helper, so Room runs no checks of its own; the
 * TableInfo comparison is the only check.
 */
package alnera.ru.common.data.api.request.config

import android.app.Application
import androidx.room.Room
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import alnera.ru.WithBackendStandIn
import alnera.ru.common.TestDoubles
import alnera.ru.common.data.api.ApiClient
import alnera.ru.common.data.api.ApiClientConfig
import alnera.ru.common.data.database.AppDatabase
import alnera.ru.common.data.database.RoomMigration

/**
 * At the common layer: the config is downloaded and parsed for the region the request names.
 * Storing it is the app's ConfigRepositoryImpl (alnera.ru.data), not the common layer; the
 * common layer's stored config survives the upgrade of an old database.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfigLoadTest : WithBackendStandIn() {

    @Test
    fun configIsLoadedForTheAskedRegion() = runBlocking {
        val config = ApiClientConfig(15L, 15L, false, mutableMapOf())
        val service = ApiClient(config, "api.service.example", TestDoubles.NoPresets).retrofit.create(ConfigService::class.java)

        // The region is sent only as a header. If the header is lost on the way, the answer is for
        // another region and the region.code assert fails.
        val response = service.loadConfig(mapOf("X-Region" to "54"))

        // body() is null for a non-2xx answer, and !! then fails the test with a
        // NullPointerException.
        val body = response.body()!!
        assertEquals(54, body.region.code)
        assertEquals("RU-NVS", body.region.regionIso3166_2)
        assertEquals(7, body.timeParser.timezone)
        assertTrue(body.hashSum.isNotEmpty() && body.docksParser.privacyPolicy.isNotEmpty())
    }

    @Test
    fun aVersion5ConfigWithTimezoneIsMigratedWithItsHash() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val current = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
        // The expected schema is read from a fresh in-memory Room database, so the test follows
        // the current entity definitions without restating them.
        val expected = TableInfo.read(current.openHelper.writableDatabase, "config")
        current.close()
        // No name is given, so this database lives in memory. The callback version marks it as
        // version 5, onCreate lays down the old table, and onUpgrade does nothing because the
        // migration is applied by hand below.
        val old = FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(context).callback(object : SupportSQLiteOpenHelper.Callback(5) {
            override fun onCreate(db: SupportSQLiteDatabase) = db.execSQL("CREATE TABLE config (id INTEGER PRIMARY KEY NOT NULL, timeDiff INTEGER NOT NULL, timezone INTEGER, hashSum TEXT NOT NULL, adultPackText TEXT NOT NULL, userAgreement TEXT NOT NULL, privacyPolicy TEXT NOT NULL, termsOfUse TEXT NOT NULL, shareText TEXT NOT NULL)")
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }).build()).writableDatabase
        // One row with a NULL timezone and hash 'h5', so the check below can see that the row
        // survives the migration.
        old.execSQL("INSERT INTO config VALUES (0, 0, NULL, 'h5', '', '', '', '', '')")

        RoomMigration.MIGRATION_5_6.migrate(old)

        // The table is the one Room checks on open, and the stored hash is kept.
        assertEquals(expected, TableInfo.read(old, "config"))
        old.query("SELECT hashSum FROM config").use { assertTrue(it.moveToFirst() && it.getString(0) == "h5") }
        old.close()
    }
}
