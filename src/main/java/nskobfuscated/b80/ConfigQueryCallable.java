/*
 * Runs a prepared Room query against the DAO's database and maps the first row to one of three
 * result types picked by kind; T must match that kind, or the unchecked cast fails where the
 * caller uses the value.
 */
package nskobfuscated.b80;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

import alnera.ru.common.data.database.daos.config.ConfigDao_Impl;
import alnera.ru.common.data.database.entities.config.DocumentEntityData;

/**
 * The queries of ConfigDao_Impl's flows. kind 0 reads timeDiff as a Long, 1 the three documents,
 * 2 the share text; with no row the result is null.
 */
@SuppressWarnings("unchecked")
public final class ConfigQueryCallable<T> implements Callable<T> {

    private final ConfigDao_Impl dao;
    private final RoomSQLiteQuery statement;
    private final int kind;

    public ConfigQueryCallable(ConfigDao_Impl dao, RoomSQLiteQuery statement, int kind) {
        this.dao = dao;
        this.statement = statement;
        this.kind = kind;
    }

    @Override
    public T call() {
        final Cursor cursor = DBUtil.query(ConfigDao_Impl.getDatabase(dao), statement, false, null);
        try {
            // An empty result gives null for every kind, before kind is looked at.
            if (!cursor.moveToFirst()) {
                return null;
            }
            switch (kind) {
                case 0:
                    // A row whose column is NULL also gives null, so null does not prove the table
                    // is empty.
                    return (T) (cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0)));
                case 1:
                    return (T) new DocumentEntityData(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                default:
                    // Any kind other than 0 or 1 reads a string.
                    return (T) (cursor.isNull(0) ? null : cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void finalize() {
        statement.release();
    }
}
