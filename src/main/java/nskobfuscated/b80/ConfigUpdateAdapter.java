/*
 * Room runs this UPDATE for each entity passed; OR REPLACE settles a uniqueness conflict by
 * replacing the conflicting row.
 */
package nskobfuscated.b80;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import alnera.ru.common.data.database.entities.config.ConfigEntity;

/** Update adapter of ConfigDao_Impl: rewrites the config row with the entity's id. */
public final class ConfigUpdateAdapter extends EntityDeletionOrUpdateAdapter<ConfigEntity> {

    public ConfigUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "UPDATE OR REPLACE `config` SET `id` = ?,`timeDiff` = ?,`timezone` = ?,`hashSum` = ?,`adultPackText` = ?,`userAgreement` = ?,`privacyPolicy` = ?,`termsOfUse` = ?,`shareText` = ? WHERE `id` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, ConfigEntity entity) {
        ConfigBinding.bind(statement, entity);
        // The tenth placeholder is the WHERE id; since SET id binds the same value, the row keeps
        // its key, and an id with no row updates nothing.
        statement.bindLong(10, entity.getId());
    }
}
