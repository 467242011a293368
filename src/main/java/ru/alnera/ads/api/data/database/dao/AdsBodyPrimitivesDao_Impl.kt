/*
 * Implements AdsBodyPrimitivesDao with prepared statements on a RoomDatabase. Writes use one
 * INSERT OR REPLACE adapter inside performSuspending transactions. The two Int getters share
 * queryInt, and the text getter repeats its pattern; each steps once and closes the statement in
 * finally. replace runs the interface's clear-then-insert body inside one transaction.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ru.alnera.ads.api.data.models.entities.AdsBodyPrimitivesEntity

class AdsBodyPrimitivesDao_Impl(
    db: RoomDatabase
) : AdsBodyPrimitivesDao {
    private val db: RoomDatabase = db

    private val insertAdapter = object : EntityInsertAdapter<AdsBodyPrimitivesEntity>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `ads_body_primitives` (`id`,`yandex_sdk_url`,`interval_request_v`,`cache_ttl_v`,`applovin_sdk_key`) VALUES (?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: AdsBodyPrimitivesEntity) {
            // Values are bound by position, from 1, in the order of the INSERT column list;
            // toAdsBodyPrimitivesEntity sets id to 0.
            statement.bindLong(1, entity.id.toLong())
            statement.bindText(2, entity.yandexSdkUrl)
            statement.bindLong(3, entity.intervalRequestV.toLong())
            statement.bindLong(4, entity.cacheTtlV.toLong())
            statement.bindText(5, entity.applovinSdkKey)
        }
    }

    override suspend fun insert(adsBodyPrimitivesEntity: AdsBodyPrimitivesEntity): Unit =
        performSuspending(db, false, true) { _connection ->
            insertAdapter.insert(_connection, adsBodyPrimitivesEntity)
            Unit
        }

    override suspend fun replace(adsBodyPrimitivesEntity: AdsBodyPrimitivesEntity): Unit =
        performInTransactionSuspending(db) {
            super@AdsBodyPrimitivesDao_Impl.replace(adsBodyPrimitivesEntity)
        }

    /**
     * Reads column 0 of the first row; no row or a NULL value gives null. getLong followed by
     * toInt keeps only the low 32 bits, so a stored value beyond the Int range comes back
     * different.
     */
    private suspend fun queryInt(sql: String): Int? = performSuspending(db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            // The isNull test comes first because reading a NULL as a long yields 0, which would
            // then be returned as if it were a real value.
            if (_stmt.step() && !_stmt.isNull(0)) _stmt.getLong(0).toInt() else null
        } finally {
            _stmt.close()
        }
    }

    override suspend fun getIntervalRequestV(): Int? = queryInt("SELECT interval_request_v FROM ads_body_primitives")

    override suspend fun getCacheTtlV(): Int? = queryInt("SELECT cache_ttl_v FROM ads_body_primitives")

    override suspend fun getApplovinSdkKey(): String? = performSuspending(db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("SELECT applovin_sdk_key FROM ads_body_primitives")
        try {
            // Same first-row and NULL-to-null rule as queryInt, applied to the text column.
            if (_stmt.step() && !_stmt.isNull(0)) _stmt.getText(0) else null
        } finally {
            _stmt.close()
        }
    }

    override suspend fun clear(): Unit = performSuspending(db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM ads_body_primitives")
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
