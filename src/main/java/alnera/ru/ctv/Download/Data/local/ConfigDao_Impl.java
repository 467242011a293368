/*
 * Persists ConfigData objects in the SQLite table `config` through Room and reads them back,
 * either as a whole object or one column at a time, as RxJava and LiveData streams. Writes go
 * through a single insertion adapter. Its bind step turns each nested object into a string with
 * the shared Converters instance and binds twenty columns in the order of its INSERT statement.
 * Reads reverse this: they pull strings from a cursor and hand each one to the matching Converters
 * method. The Converters instance is fetched lazily from the database and then reused for both
 * directions, and ProfileType crosses the database boundary as the text DEFAULT or KIDS through
 * two private mapping helpers. Each read binds its statement when the method is called but runs
 * the query only when the returned stream is subscribed to or observed, and the Flowable and
 * LiveData reads run again whenever Room reports that the config table changed.
 */
package alnera.ru.ctv.Download.Data.local;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import alnera.ru.ctv.Download.Domain.Converters;
import alnera.ru.domain.ProfileType;
import alnera.ru.ctv.Download.Domain.models.config.AdsBeatData;
import alnera.ru.ctv.Download.Domain.models.config.AdsBeatGlobalData;
import alnera.ru.ctv.Download.Domain.models.config.AdsChannelData;
import alnera.ru.ctv.Download.Domain.models.config.AdsChannelsDefaultsData;
import alnera.ru.ctv.Download.Domain.models.config.AdsGlobalData;
import alnera.ru.ctv.Download.Domain.models.config.AdsMidrollPatternData;
import alnera.ru.ctv.Download.Domain.models.config.ConfigData;
import alnera.ru.ctv.Download.Domain.models.config.CurrentTimeData;
import alnera.ru.domain.models.config.RegionData;
import alnera.ru.domain.models.config.RegionsData;
import alnera.ru.domain.models.config.VpaidData;

/**
 * Implements ConfigDao against the RoomDatabase passed to the constructor. Apart from the
 * statement adapter and the cached converter instance it keeps no state, so every config value
 * lives in the database.
 */
public final class ConfigDao_Impl implements ConfigDao {
    /**
     * Database that every query and transaction runs against. It also supplies the Converters
     * instance and the invalidation tracker that drives the observable reads.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by every insert. It prepares the INSERT OR REPLACE
     * statement and fills it through bind.
     */
    private final EntityInsertionAdapter<ConfigData> __insertionAdapterOfConfigData;

    /**
     * Stays null until __converters() first runs. It is not final because it is filled lazily, so
     * read it only through that method, which performs the load.
     */
    private Converters __converters;

    /**
     * Only stores the database and builds the adapter. No query runs here, and the converters are
     * not looked up until the first bind or read needs them.
     */
    public ConfigDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        // The anonymous adapter belongs to this DAO instance, so its bind calls go through this
        // DAO's __converters() and share the same cached Converters with the queries below.
        this.__insertionAdapterOfConfigData = new EntityInsertionAdapter<ConfigData>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE makes SQLite delete any existing row that conflicts with the
                // new one on a primary key or unique constraint before inserting it, so saving a
                // config again overwrites the old row instead of failing. The twenty placeholders
                // are numbered 1 to 20 in exactly this column order, and bind must follow that
                // order.
                return "INSERT OR REPLACE INTO `config` (`currentTime`,`hashSum`,`regions`,`adsGlobal`,`adsBeats`,`adsBeatGlobal`,`rateTimeout`,`vpaid`,`shareText`,`adsChannelsDefaults`,`adsChannels`,`adsMidrollsPattern`,`adsParamsForReplace`,`getEpgCategory`,`region`,`valvoro_request_interval`,`valvoro_cache_time`,`chromecastId`,`profile_type`,`yandex_sdk_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final ConfigData value) {
                // Each converter result is kept in a local variable so the converter runs once,
                // and the same value is then tested for null and bound.
                final String _tmp = __converters().fromCurrentTime(value.getCurrentTime());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                // Plain string fields skip the converters and are bound directly, but they still
                // take the null branch when empty.
                if (value.getHashSum() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getHashSum());
                }
                // The regions list is stored as a single string in column 3 and restored by
                // toRegionsData on read.
                final String _tmp_1 = __converters().fromRegionsData(value.getRegions());
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp_1);
                }
                final String _tmp_2 = __converters().fromAdsGlobalData(value.getAdsGlobal());
                if (_tmp_2 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_2);
                }
                final String _tmp_3 = __converters().fromAdsBeats(value.getAdsBeats());
                if (_tmp_3 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_3);
                }
                final String _tmp_4 = __converters().fromAdsBeatGlobal(value.getAdsBeatGlobal());
                if (_tmp_4 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_4);
                }
                // rateTimeout is a primitive long, so it is bound as is with no null branch. The
                // two valvoro values at 16 and 17 follow the same rule.
                stmt.bindLong(7, value.getRateTimeout());
                final String _tmp_5 = __converters().fromVpaidData(value.getVpaid());
                if (_tmp_5 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp_5);
                }
                if (value.getShareText() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getShareText());
                }
                final String _tmp_6 = __converters().fromAdsChannelsDefaults(value.getAdsChannelsDefaults());
                if (_tmp_6 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_6);
                }
                final String _tmp_7 = __converters().fromAdsChannels(value.getAdsChannels());
                if (_tmp_7 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp_7);
                }
                final String _tmp_8 = __converters().fromMidrollPatternChannels(value.getAdsMidrollsPattern());
                if (_tmp_8 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_8);
                }
                // adsParamsForReplace is written here in its column position even though the read
                // side fills it through a setter after construction.
                final String _tmp_9 = __converters().fromAdsReplaceParam(value.getAdsParamsForReplace());
                if (_tmp_9 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_9);
                }
                // The getter getGetEpgCategory feeds column getEpgCategory. Its converter turns
                // the category list, which reads back as List<Long>, into one string.
                final String _tmp_10 = __converters().fromEpgCategory(value.getGetEpgCategory());
                if (_tmp_10 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_10);
                }
                final String _tmp_11 = __converters().fromRegionData(value.getRegion());
                if (_tmp_11 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, _tmp_11);
                }
                stmt.bindLong(16, value.getValvoroRequestInterval());
                stmt.bindLong(17, value.getValvoroCacheTime());
                if (value.getChromecastId() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getChromecastId());
                }
                // The profile is stored as text through __ProfileType_enumToString, which is the
                // same mapping the queries use for their filter, so a saved row matches later
                // reads for the same profile. A ProfileType constant the helper does not know
                // throws there, and the insert fails inside its transaction.
                if (value.getProfileType() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, __ProfileType_enumToString(value.getProfileType()));
                }
                if (value.getYandexSdkUrl() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getYandexSdkUrl());
                }
            }
        };
    }

    /**
     * Returns a Completable that writes one config only when subscribed. Calling insert alone does
     * not touch the database, and each subscription repeats the write.
     */
    @Override
    public Completable insert(final ConfigData configData) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The write runs in a transaction. setTransactionSuccessful marks it for commit,
                // and endTransaction in the finally block commits only when that mark is set. If
                // the adapter throws, the mark is never set, the transaction rolls back, and the
                // exception reaches the subscriber as the Completable's error.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfConfigData.insert(configData);
                    __db.setTransactionSuccessful();
                    // A Callable<Void> must return a value and null is the only Void value.
                    // fromCallable treats a normal return as completion.
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Single that loads the full config for one profile type. The statement is taken from Room's
     * pool and bound now, on the caller's thread, and the query itself runs on subscription.
     */
    @Override
    public Single<ConfigData> getConfig(final ProfileType profileType) {
        final String _sql = "SELECT * FROM config WHERE config.profile_type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null profile type binds SQL NULL. Because `= NULL` is never true in SQL, such a query
        // finds no row and ends in EmptyResultSetException.
        if (profileType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, __ProfileType_enumToString(profileType));
        }
        // createSingle does not watch the table, so each subscription returns one snapshot, and
        // later inserts do not reach an existing subscriber.
        return RxRoom.createSingle(new Callable<ConfigData>() {
            @Override
            public ConfigData call() throws Exception {
                // The cursor is read in place rather than copied. The finally block below closes
                // it even when a lookup, converter or enum mapping throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // SELECT * leaves column positions up to the table definition, so each index
                    // is looked up by name. If the table lacks any of these twenty columns, the
                    // lookup throws before any row is read.
                    final int _cursorIndexOfCurrentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTime");
                    final int _cursorIndexOfHashSum = CursorUtil.getColumnIndexOrThrow(_cursor, "hashSum");
                    final int _cursorIndexOfRegions = CursorUtil.getColumnIndexOrThrow(_cursor, "regions");
                    final int _cursorIndexOfAdsGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "adsGlobal");
                    final int _cursorIndexOfAdsBeats = CursorUtil.getColumnIndexOrThrow(_cursor, "adsBeats");
                    final int _cursorIndexOfAdsBeatGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "adsBeatGlobal");
                    final int _cursorIndexOfRateTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "rateTimeout");
                    final int _cursorIndexOfVpaid = CursorUtil.getColumnIndexOrThrow(_cursor, "vpaid");
                    final int _cursorIndexOfShareText = CursorUtil.getColumnIndexOrThrow(_cursor, "shareText");
                    final int _cursorIndexOfAdsChannelsDefaults = CursorUtil.getColumnIndexOrThrow(_cursor, "adsChannelsDefaults");
                    final int _cursorIndexOfAdsChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "adsChannels");
                    final int _cursorIndexOfAdsMidrollsPattern = CursorUtil.getColumnIndexOrThrow(_cursor, "adsMidrollsPattern");
                    final int _cursorIndexOfAdsParamsForReplace = CursorUtil.getColumnIndexOrThrow(_cursor, "adsParamsForReplace");
                    final int _cursorIndexOfGetEpgCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "getEpgCategory");
                    final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
                    final int _cursorIndexOfValvoroRequestInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "valvoro_request_interval");
                    final int _cursorIndexOfValvoroCacheTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valvoro_cache_time");
                    final int _cursorIndexOfChromecastId = CursorUtil.getColumnIndexOrThrow(_cursor, "chromecastId");
                    final int _cursorIndexOfProfileType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_type");
                    final int _cursorIndexOfYandexSdkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "yandex_sdk_url");
                    final ConfigData _result;
                    // Only the first row is used, and any further rows with the same profile type
                    // are ignored.
                    if (_cursor.moveToFirst()) {
                        final String _tmp;
                        // Each text column becomes a null string when it holds SQL NULL, and that
                        // null is handed to the converter so it can decide what a missing value
                        // becomes.
                        if (_cursor.isNull(_cursorIndexOfCurrentTime)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfCurrentTime);
                        }
                        final CurrentTimeData _tmpCurrentTime = __converters().toCurrentTime(_tmp);
                        final String _tmpHashSum;
                        if (_cursor.isNull(_cursorIndexOfHashSum)) {
                            _tmpHashSum = null;
                        } else {
                            _tmpHashSum = _cursor.getString(_cursorIndexOfHashSum);
                        }
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfRegions)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfRegions);
                        }
                        // Mirrors fromRegionsData in bind: the single stored string is turned back
                        // into the list of RegionsData.
                        final List<RegionsData> _tmpRegions = __converters().toRegionsData(_tmp_1);
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfAdsGlobal)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfAdsGlobal);
                        }
                        final AdsGlobalData _tmpAdsGlobal = __converters().toAdsGlobalData(_tmp_2);
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfAdsBeats)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfAdsBeats);
                        }
                        final List<AdsBeatData> _tmpAdsBeats = __converters().toAdsBeats(_tmp_3);
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfAdsBeatGlobal)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfAdsBeatGlobal);
                        }
                        final AdsBeatGlobalData _tmpAdsBeatGlobal = __converters().toAdsBeatGlobal(_tmp_4);
                        final long _tmpRateTimeout;
                        // rateTimeout is read with getLong and no isNull check because its field
                        // is a primitive long.
                        _tmpRateTimeout = _cursor.getLong(_cursorIndexOfRateTimeout);
                        final String _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfVpaid)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfVpaid);
                        }
                        final VpaidData _tmpVpaid = __converters().toVpaidData(_tmp_5);
                        final String _tmpShareText;
                        if (_cursor.isNull(_cursorIndexOfShareText)) {
                            _tmpShareText = null;
                        } else {
                            _tmpShareText = _cursor.getString(_cursorIndexOfShareText);
                        }
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfAdsChannelsDefaults)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfAdsChannelsDefaults);
                        }
                        final AdsChannelsDefaultsData _tmpAdsChannelsDefaults = __converters().toAdsChannelsDefaults(_tmp_6);
                        final String _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfAdsChannels)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(_cursorIndexOfAdsChannels);
                        }
                        final Map<String, AdsChannelData> _tmpAdsChannels = __converters().toAdsChannels(_tmp_7);
                        final String _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfAdsMidrollsPattern)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfAdsMidrollsPattern);
                        }
                        final Map<String, AdsMidrollPatternData> _tmpAdsMidrollsPattern = __converters().toMidrollPatternChannels(_tmp_8);
                        // Reads follow the constructor's parameter order rather than the column
                        // order. adsParamsForReplace (_tmp_9) is skipped here and read after
                        // construction, which is why _tmp_10 comes before _tmp_9.
                        final String _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfGetEpgCategory)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getString(_cursorIndexOfGetEpgCategory);
                        }
                        final List<Long> _tmpGetEpgCategory = __converters().toEpgCategory(_tmp_10);
                        final String _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfRegion)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getString(_cursorIndexOfRegion);
                        }
                        final RegionData _tmpRegion = __converters().toRegionData(_tmp_11);
                        // The URL column is the last constructor argument, so it is read before
                        // the object is built.
                        final String _tmpYandexSdkUrl;
                        if (_cursor.isNull(_cursorIndexOfYandexSdkUrl)) {
                            _tmpYandexSdkUrl = null;
                        } else {
                            _tmpYandexSdkUrl = _cursor.getString(_cursorIndexOfYandexSdkUrl);
                        }
                        // The constructor takes only fifteen of the columns.
                        // `adsParamsForReplace`, the two valvoro values, `chromecastId` and
                        // `profileType` are filled in afterwards through setters. Those columns
                        // must still be read from the cursor, or they stay at the constructor
                        // defaults.
                        _result = new ConfigData(_tmpCurrentTime, _tmpHashSum, _tmpRegions, _tmpAdsGlobal, _tmpAdsBeats, _tmpAdsBeatGlobal, _tmpRateTimeout, _tmpVpaid, _tmpShareText, _tmpAdsChannelsDefaults, _tmpAdsChannels, _tmpAdsMidrollsPattern, _tmpGetEpgCategory, _tmpRegion, _tmpYandexSdkUrl);
                        // adsParamsForReplace is converted after the object exists and then
                        // applied through its setter.
                        final String _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfAdsParamsForReplace)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfAdsParamsForReplace);
                        }
                        _result.setAdsParamsForReplace(__converters().toAdsReplaceParam(_tmp_9));
                        final long _tmpValvoroRequestInterval;
                        // The two valvoro longs are read without a NULL check, as rateTimeout is,
                        // and then set on the result.
                        _tmpValvoroRequestInterval = _cursor.getLong(_cursorIndexOfValvoroRequestInterval);
                        _result.setValvoroRequestInterval(_tmpValvoroRequestInterval);
                        final long _tmpValvoroCacheTime;
                        _tmpValvoroCacheTime = _cursor.getLong(_cursorIndexOfValvoroCacheTime);
                        _result.setValvoroCacheTime(_tmpValvoroCacheTime);
                        final String _tmpChromecastId;
                        // chromecastId keeps the null check because its field is a nullable
                        // string.
                        if (_cursor.isNull(_cursorIndexOfChromecastId)) {
                            _tmpChromecastId = null;
                        } else {
                            _tmpChromecastId = _cursor.getString(_cursorIndexOfChromecastId);
                        }
                        _result.setChromecastId(_tmpChromecastId);
                        final String _tmpProfileType;
                        // profile_type is read without an isNull check. The WHERE clause matched
                        // it by equality with a bound string, so the matched row holds a non-null
                        // value. __ProfileType_stringToEnum throws IllegalArgumentException for
                        // any text other than DEFAULT or KIDS, and that fails the Single.
                        _tmpProfileType = _cursor.getString(_cursorIndexOfProfileType);
                        _result.setProfileType(__ProfileType_stringToEnum(_tmpProfileType));
                    } else {
                        // No matching row, or a null profile type, ends up here with a null
                        // result.
                        _result = null;
                    }
                    // A Single cannot complete without a value, so an empty result becomes
                    // EmptyResultSetException carrying the SQL text, and subscribers receive it in
                    // onError.
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the pooled statement only when this callable is garbage collected,
                // because every subscription to the returned stream reuses the same bound
                // statement.
                _statement.release();
            }
        });
    }

    /**
     * Uses the same query and row mapping as getConfig, but as a Flowable that runs again each
     * time Room invalidates the config table, for example after an insert commits, so subscribers
     * keep receiving the latest config for the profile.
     */
    @Override
    public Flowable<ConfigData> getConfigFlowable(final ProfileType profileType) {
        final String _sql = "SELECT * FROM config WHERE config.profile_type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (profileType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, __ProfileType_enumToString(profileType));
        }
        // The false argument means the query does not run inside a transaction. The string array
        // names the tables whose changes trigger a new query, and here that is only config.
        return RxRoom.createFlowable(__db, false, new String[] {"config"}, new Callable<ConfigData>() {
            @Override
            public ConfigData call() throws Exception {
                // Each run reuses the statement and argument bound once above. A new cursor is
                // opened per run and closed before the run returns.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfCurrentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTime");
                    final int _cursorIndexOfHashSum = CursorUtil.getColumnIndexOrThrow(_cursor, "hashSum");
                    final int _cursorIndexOfRegions = CursorUtil.getColumnIndexOrThrow(_cursor, "regions");
                    final int _cursorIndexOfAdsGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "adsGlobal");
                    final int _cursorIndexOfAdsBeats = CursorUtil.getColumnIndexOrThrow(_cursor, "adsBeats");
                    final int _cursorIndexOfAdsBeatGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "adsBeatGlobal");
                    final int _cursorIndexOfRateTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "rateTimeout");
                    final int _cursorIndexOfVpaid = CursorUtil.getColumnIndexOrThrow(_cursor, "vpaid");
                    final int _cursorIndexOfShareText = CursorUtil.getColumnIndexOrThrow(_cursor, "shareText");
                    final int _cursorIndexOfAdsChannelsDefaults = CursorUtil.getColumnIndexOrThrow(_cursor, "adsChannelsDefaults");
                    final int _cursorIndexOfAdsChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "adsChannels");
                    final int _cursorIndexOfAdsMidrollsPattern = CursorUtil.getColumnIndexOrThrow(_cursor, "adsMidrollsPattern");
                    final int _cursorIndexOfAdsParamsForReplace = CursorUtil.getColumnIndexOrThrow(_cursor, "adsParamsForReplace");
                    final int _cursorIndexOfGetEpgCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "getEpgCategory");
                    final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
                    final int _cursorIndexOfValvoroRequestInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "valvoro_request_interval");
                    final int _cursorIndexOfValvoroCacheTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valvoro_cache_time");
                    final int _cursorIndexOfChromecastId = CursorUtil.getColumnIndexOrThrow(_cursor, "chromecastId");
                    final int _cursorIndexOfProfileType = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_type");
                    // Lookups by name are repeated on every run, so a column added to or removed
                    // from the table shows up as an error on the next change notification.
                    final int _cursorIndexOfYandexSdkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "yandex_sdk_url");
                    final ConfigData _result;
                    // As in getConfig, only the first row counts.
                    if (_cursor.moveToFirst()) {
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfCurrentTime)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfCurrentTime);
                        }
                        final CurrentTimeData _tmpCurrentTime = __converters().toCurrentTime(_tmp);
                        final String _tmpHashSum;
                        if (_cursor.isNull(_cursorIndexOfHashSum)) {
                            _tmpHashSum = null;
                        } else {
                            _tmpHashSum = _cursor.getString(_cursorIndexOfHashSum);
                        }
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfRegions)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfRegions);
                        }
                        final List<RegionsData> _tmpRegions = __converters().toRegionsData(_tmp_1);
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfAdsGlobal)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfAdsGlobal);
                        }
                        final AdsGlobalData _tmpAdsGlobal = __converters().toAdsGlobalData(_tmp_2);
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfAdsBeats)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfAdsBeats);
                        }
                        final List<AdsBeatData> _tmpAdsBeats = __converters().toAdsBeats(_tmp_3);
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfAdsBeatGlobal)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfAdsBeatGlobal);
                        }
                        final AdsBeatGlobalData _tmpAdsBeatGlobal = __converters().toAdsBeatGlobal(_tmp_4);
                        final long _tmpRateTimeout;
                        _tmpRateTimeout = _cursor.getLong(_cursorIndexOfRateTimeout);
                        final String _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfVpaid)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfVpaid);
                        }
                        final VpaidData _tmpVpaid = __converters().toVpaidData(_tmp_5);
                        final String _tmpShareText;
                        if (_cursor.isNull(_cursorIndexOfShareText)) {
                            _tmpShareText = null;
                        } else {
                            _tmpShareText = _cursor.getString(_cursorIndexOfShareText);
                        }
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfAdsChannelsDefaults)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfAdsChannelsDefaults);
                        }
                        final AdsChannelsDefaultsData _tmpAdsChannelsDefaults = __converters().toAdsChannelsDefaults(_tmp_6);
                        final String _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfAdsChannels)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(_cursorIndexOfAdsChannels);
                        }
                        final Map<String, AdsChannelData> _tmpAdsChannels = __converters().toAdsChannels(_tmp_7);
                        final String _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfAdsMidrollsPattern)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfAdsMidrollsPattern);
                        }
                        final Map<String, AdsMidrollPatternData> _tmpAdsMidrollsPattern = __converters().toMidrollPatternChannels(_tmp_8);
                        final String _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfGetEpgCategory)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getString(_cursorIndexOfGetEpgCategory);
                        }
                        final List<Long> _tmpGetEpgCategory = __converters().toEpgCategory(_tmp_10);
                        final String _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfRegion)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getString(_cursorIndexOfRegion);
                        }
                        final RegionData _tmpRegion = __converters().toRegionData(_tmp_11);
                        final String _tmpYandexSdkUrl;
                        if (_cursor.isNull(_cursorIndexOfYandexSdkUrl)) {
                            _tmpYandexSdkUrl = null;
                        } else {
                            _tmpYandexSdkUrl = _cursor.getString(_cursorIndexOfYandexSdkUrl);
                        }
                        // The constructor again takes fifteen values, and the remaining five
                        // columns are applied through setters below in the same order as in
                        // getConfig.
                        _result = new ConfigData(_tmpCurrentTime, _tmpHashSum, _tmpRegions, _tmpAdsGlobal, _tmpAdsBeats, _tmpAdsBeatGlobal, _tmpRateTimeout, _tmpVpaid, _tmpShareText, _tmpAdsChannelsDefaults, _tmpAdsChannels, _tmpAdsMidrollsPattern, _tmpGetEpgCategory, _tmpRegion, _tmpYandexSdkUrl);
                        final String _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfAdsParamsForReplace)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfAdsParamsForReplace);
                        }
                        _result.setAdsParamsForReplace(__converters().toAdsReplaceParam(_tmp_9));
                        final long _tmpValvoroRequestInterval;
                        _tmpValvoroRequestInterval = _cursor.getLong(_cursorIndexOfValvoroRequestInterval);
                        _result.setValvoroRequestInterval(_tmpValvoroRequestInterval);
                        final long _tmpValvoroCacheTime;
                        _tmpValvoroCacheTime = _cursor.getLong(_cursorIndexOfValvoroCacheTime);
                        _result.setValvoroCacheTime(_tmpValvoroCacheTime);
                        final String _tmpChromecastId;
                        if (_cursor.isNull(_cursorIndexOfChromecastId)) {
                            _tmpChromecastId = null;
                        } else {
                            _tmpChromecastId = _cursor.getString(_cursorIndexOfChromecastId);
                        }
                        _result.setChromecastId(_tmpChromecastId);
                        final String _tmpProfileType;
                        _tmpProfileType = _cursor.getString(_cursorIndexOfProfileType);
                        // The same rule as in getConfig applies: DEFAULT and KIDS map back to the
                        // enum, and any other text throws, which ends the Flowable with an error
                        // rather than skipping that run.
                        _result.setProfileType(__ProfileType_stringToEnum(_tmpProfileType));
                    } else {
                        // Here a missing row is not an error, unlike in getConfig.
                        _result = null;
                    }
                    // A null result produces no emission. RxRoom builds each emission from a
                    // Maybe, so the subscriber simply waits for the next table change that yields
                    // a row.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Streams the adsChannelsDefaults column of the config table for any profile type, running the
     * query again on every change to the table.
     */
    @Override
    public Flowable<AdsChannelsDefaultsData> getDefaultChannelsPattern() {
        // The query has no WHERE or ORDER BY clause, so when the table holds rows for more than
        // one profile, the value comes from whichever row SQLite returns first.
        final String _sql = "SELECT adsChannelsDefaults FROM config";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createFlowable(__db, false, new String[] {"config"}, new Callable<AdsChannelsDefaultsData>() {
            @Override
            public AdsChannelsDefaultsData call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final AdsChannelsDefaultsData _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmp;
                        // The query selects a single column, so it is at index 0. SQL NULL becomes
                        // a null string for the converter.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        _result = __converters().toAdsChannelsDefaults(_tmp);
                    } else {
                        // An empty table produces null here, which yields no emission rather than
                        // an error.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Streams the stored request interval for one profile, refreshed whenever the config table
     * changes.
     */
    @Override
    public Flowable<Long> getValvoroIntervalRequestInterval(final ProfileType profileType) {
        final String _sql = "SELECT valvoro_request_interval FROM config WHERE profile_type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null profile binds NULL and matches no row, so the stream emits nothing until it is
        // called with an actual profile.
        if (profileType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, __ProfileType_enumToString(profileType));
        }
        return RxRoom.createFlowable(__db, false, new String[] {"config"}, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Long _result;
                    if (_cursor.moveToFirst()) {
                        // The value is a boxed Long so that a NULL column can come out as null,
                        // and like an empty result it is then dropped from the Flowable instead of
                        // being emitted.
                        final Long _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Follows the same pattern as getValvoroIntervalRequestInterval, for the valvoro_cache_time
     * column.
     */
    @Override
    public Flowable<Long> getValvoroCacheTime(final ProfileType profileType) {
        final String _sql = "SELECT valvoro_cache_time FROM config WHERE profile_type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (profileType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, __ProfileType_enumToString(profileType));
        }
        return RxRoom.createFlowable(__db, false, new String[] {"config"}, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Long _result;
                    if (_cursor.moveToFirst()) {
                        final Long _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            // The column is read as a long only after the isNull check, so a NULL
                            // value reaches the stream as a skipped null instead of a number.
                            _tmp = _cursor.getLong(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns LiveData for one profile's stored SDK URL. The invalidation tracker runs the query
     * again when the config table changes while the LiveData has active observers.
     */
    @Override
    public LiveData<String> getYandexSdkUrl(final ProfileType profileType) {
        final String _sql = "SELECT yandex_sdk_url FROM config WHERE profile_type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (profileType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, __ProfileType_enumToString(profileType));
        }
        // Unlike the Flowables, LiveData can hold null, so an empty table, an unmatched profile
        // and a NULL column all deliver null to observers.
        return __db.getInvalidationTracker().createLiveData(new String[]{"config"}, false, new Callable<String>() {
            @Override
            public String call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final String _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Lists the type-converter classes this DAO asks the database for through getTypeConverter.
     * Only Converters is needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Arrays.<Class<?>>asList(Converters.class);
    }

    /**
     * Fetches the Converters instance from the database on the first call and caches it in the
     * field. The method is synchronized so that two threads, such as an insert and a query running
     * together, do not both perform the lookup, and later calls return the cached instance.
     */
    private synchronized Converters __converters() {
        if (__converters == null) {
            __converters = __db.getTypeConverter(Converters.class);
        }
        return __converters;
    }

    /**
     * Maps a ProfileType to the text stored in profile_type: KIDS becomes "KIDS" and DEFAULT
     * becomes "DEFAULT". null comes back as null, but bind and the queries check for null before
     * calling, so they bind NULL themselves.
     */
    private String __ProfileType_enumToString(final ProfileType _value) {
        if (_value == null) {
            return null;
        }
        switch (_value) {
            case DEFAULT: return "DEFAULT";
            case KIDS: return "KIDS";
            // Only DEFAULT and KIDS have stored text. Any other constant throws, so a new
            // ProfileType value needs a case here and one in __ProfileType_stringToEnum.
            default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
    }

    /**
     * Inverse of __ProfileType_enumToString: "DEFAULT" and "KIDS" map back to their constants, and
     * null stays null. Matching is exact and case-sensitive, so "kids" throws
     * IllegalArgumentException.
     */
    private ProfileType __ProfileType_stringToEnum(final String _value) {
        if (_value == null) {
            return null;
        }
        switch (_value) {
            case "DEFAULT": return ProfileType.DEFAULT;
            case "KIDS": return ProfileType.KIDS;
            default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
    }
}
