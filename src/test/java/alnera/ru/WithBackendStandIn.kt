package alnera.ru

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import alnera.ru.common.data.database.AppDatabase
import org.junit.After
import org.junit.Before
import standin.backend.BackendStandIn

/** A test against the backend stand-in: started and set as backend before each test, stopped after it. */
abstract class WithBackendStandIn {

    protected lateinit var backend: BackendStandIn

    @Before
    fun startBackend() {
        backend = BackendStandIn.start(0).setAsBackend()
    }

    @After
    fun stopBackend() = backend.stop()
}

/** The same with the app's Room database in memory, opened after the stand-in starts and closed before it stops. */
abstract class WithBackendStandInAndDatabase : WithBackendStandIn() {

    protected lateinit var db: AppDatabase

    @Before
    fun openDatabase() {
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
    }

    @After
    fun closeDatabase() = db.close()
}
