/*
 * Fills positions 1 to 9 of a config statement from an entity; both the insert and the update
 * adapter call it, so their columns stay in one order.
 */
package nskobfuscated.b80;

import androidx.sqlite.db.SupportSQLiteStatement;

import alnera.ru.common.data.database.entities.config.ConfigEntity;

/** Binds the nine config columns in table order. */
final class ConfigBinding {

    private ConfigBinding() {
    }

    static void bind(SupportSQLiteStatement statement, ConfigEntity entity) {
        // The numeric columns id, timeDiff and timezone bind as longs, the other six as strings.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTimeDiff());
        statement.bindLong(3, entity.getTimezone());
        statement.bindString(4, entity.getHashSum());
        statement.bindString(5, entity.getAdultPackText());
        statement.bindString(6, entity.getUserAgreement());
        statement.bindString(7, entity.getPrivacyPolicy());
        statement.bindString(8, entity.getTermsOfUse());
        statement.bindString(9, entity.getShareText());
    }
}
