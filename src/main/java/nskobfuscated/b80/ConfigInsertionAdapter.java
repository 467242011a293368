/*
 * Room compiles the SQL from createQuery and calls bind for each ConfigEntity inserted; because of
 * OR REPLACE, an entity whose id already exists overwrites that row instead of failing.
 */
package nskobfuscated.b80;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import alnera.ru.common.data.database.entities.config.ConfigEntity;

/**
 * Insert adapter of ConfigDao_Impl for the config table; variant 0 replaces a row with the same id.
 */
public final class ConfigInsertionAdapter extends EntityInsertionAdapter<ConfigEntity> {

    private final int variant;

    public ConfigInsertionAdapter(RoomDatabase database, int variant) {
        super(database);
        this.variant = variant;
    }

    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `config` (`id`,`timeDiff`,`timezone`,`hashSum`,`adultPackText`,`userAgreement`,`privacyPolicy`,`termsOfUse`,`shareText`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, ConfigEntity entity) {
        // The nine placeholders match ConfigBinding's positions 1 to 9, in the column order listed
        // in the query.
        ConfigBinding.bind(statement, entity);
    }
}
