package alnera.ru.common.data.database

import android.content.Context
import kotlinx.coroutines.runBlocking

const val PLATFORM_DB_NAME = "platform_db"

// Opens the database and runs one query on it, blocking the calling thread.
@Throws(InterruptedException::class)
fun warmUpDatabase(context: Context) {
    val db = Storage.getInstance(context, PLATFORM_DB_NAME)
    runBlocking {
        // Any query forces Room to open the file and run pending migrations now, so later callers
        // do not pay that cost.
        db.billingDao().isTableNotEmpty()
    }
}
