/*
 * Wraps an Android Bundle behind fluent setters and matching getters, each keyed by the name of a
 * private Fields constant. Strings, booleans and ints are stored as their Bundle types, while each
 * TimeUnit is stored as its constant name and parsed back on read, falling back to MILLISECONDS.
 * Every setter returns this for chaining, and build hands out the wrapped Bundle itself, so later
 * setter calls still change a Bundle returned earlier.
 */
package dat.sdk.library.configurator;

import android.os.Bundle;

import java.util.concurrent.TimeUnit;

public class DatBundle
{
    /**
     * The only state: setters write into it, getters read from it, and build returns this same
     * object.
     */
    private final Bundle bundle;

    DatBundle()
    {
        bundle = new Bundle();
    }

    DatBundle(Bundle bundle)
    {
        this.bundle = bundle;
    }

    public Bundle build()
    {
        return bundle;
    }

    public DatBundle setSsid(String ssid)
    {
        // Keys are enum constant names, so this is stored under "SSID_FIELD"; a null ssid is kept
        // as a null mapping and reads back as null.
        this.bundle.putString(Fields.SSID_FIELD.name(), ssid);
        return this;
    }

    public DatBundle setGaid(String gaid)
    {
        this.bundle.putString(Fields.GAID_FIELD.name(), gaid);
        return this;
    }

    public DatBundle setHuaweiOaid(String huaweiOaid)
    {
        this.bundle.putString(Fields.HUAWEI_OAID_FIELD.name(), huaweiOaid);
        return this;
    }

    public DatBundle setLmt(String lmt)
    {
        this.bundle.putString(Fields.LMT_FIELD.name(), lmt);
        return this;
    }

    public DatBundle setIfatype(String ifatype)
    {
        this.bundle.putString(Fields.IFA_TYPE_FIELD.name(), ifatype);
        return this;
    }

    public DatBundle setDeviceType(String deviceType)
    {
        this.bundle.putString(Fields.DEVICE_TYPE_FIELD.name(), deviceType);
        return this;
    }

    public DatBundle setBundleId(String bundleId)
    {
        this.bundle.putString(Fields.BUNDLE_ID_FIELD.name(), bundleId);
        return this;
    }

    public DatBundle setUid(String uid)
    {
        this.bundle.putString(Fields.UID_FIELD.name(), uid);
        return this;
    }

    public DatBundle setDebugEnvironment(Boolean debugEnvironment)
    {
        // The Boolean parameter is unboxed for putBoolean, so passing null throws
        // NullPointerException here.
        this.bundle.putBoolean(Fields.DEBUG_ENVIRONMENT_FIELD.name(), debugEnvironment);
        return this;
    }

    public DatBundle setExtendedLogging(Boolean extendedLogging)
    {
        this.bundle.putBoolean(Fields.EXTENDED_LOGGING_FIELD.name(), extendedLogging);
        return this;
    }

    public DatBundle setTimeUnitConnect(TimeUnit timeUnitConnect)
    {
        // Stores the unit as its name, for example TimeUnit.SECONDS becomes "SECONDS", which
        // getTimeUnitConnect turns back into the constant; a null unit throws NullPointerException
        // inside getTimeUnitName.
        this.bundle.putString(Fields.TIME_UNIT_CONNECT_FIELD.name(), getTimeUnitName(timeUnitConnect));
        return this;
    }

    public DatBundle setTimeUnitWrite(TimeUnit timeUnitWrite)
    {
        this.bundle.putString(Fields.TIME_UNIT_WRITE_FIELD.name(), getTimeUnitName(timeUnitWrite));
        return this;
    }

    public DatBundle setTimeUnitRead(TimeUnit timeUnitRead)
    {
        this.bundle.putString(Fields.TIME_UNIT_READ_FIELD.name(), getTimeUnitName(timeUnitRead));
        return this;
    }

    public DatBundle setConnectTimeout(int connectTimeout)
    {
        // No range check, so zero or negative values are stored as given.
        this.bundle.putInt(Fields.CONNECT_TIMEOUT_FIELD.name(), connectTimeout);
        return this;
    }

    public DatBundle setWriteTimeout(int writeTimeout)
    {
        this.bundle.putInt(Fields.WRITE_TIMEOUT_FIELD.name(), writeTimeout);
        return this;
    }

    public DatBundle setReadTimeout(int readTimeout)
    {
        this.bundle.putInt(Fields.READ_TIMEOUT_FIELD.name(), readTimeout);
        return this;
    }

    public DatBundle setDatId(String datId)
    {
        this.bundle.putString(Fields.DAT_ID_FIELD.name(), datId);
        return this;
    }

    public String getSsid()
    {
        return this.bundle.getString(Fields.SSID_FIELD.name());
    }

    public String getGaid()
    {
        return this.bundle.getString(Fields.GAID_FIELD.name());
    }

    public String getHuaweiOaid()
    {
        return this.bundle.getString(Fields.HUAWEI_OAID_FIELD.name());
    }

    public String getLmt()
    {
        return this.bundle.getString(Fields.LMT_FIELD.name());
    }

    public String getIfatype()
    {
        return this.bundle.getString(Fields.IFA_TYPE_FIELD.name());
    }

    public String getDeviceType()
    {
        return this.bundle.getString(Fields.DEVICE_TYPE_FIELD.name());
    }

    public String getBundleId()
    {
        return this.bundle.getString(Fields.BUNDLE_ID_FIELD.name());
    }

    public String getUid()
    {
        return this.bundle.getString(Fields.UID_FIELD.name());
    }

    public Boolean getDebugEnvironment()
    {
        // Bundle.getBoolean yields false when the key was never set, so this boxed result is never
        // null and an unset flag reads the same as false.
        return this.bundle.getBoolean(Fields.DEBUG_ENVIRONMENT_FIELD.name());
    }

    public Boolean getExtendedLogging()
    {
        return this.bundle.getBoolean(Fields.EXTENDED_LOGGING_FIELD.name());
    }

    public TimeUnit getTimeUnitConnect()
    {
        // Missing or unrecognised names come back as MILLISECONDS, so an unset unit cannot be told
        // apart from an explicit MILLISECONDS.
        return getTimeUnitConst(this.bundle.getString(Fields.TIME_UNIT_CONNECT_FIELD.name()));
    }

    public TimeUnit getTimeUnitWrite()
    {
        return getTimeUnitConst(this.bundle.getString(Fields.TIME_UNIT_WRITE_FIELD.name()));
    }

    public TimeUnit getTimeUnitRead()
    {
        return getTimeUnitConst(this.bundle.getString(Fields.TIME_UNIT_READ_FIELD.name()));
    }

    public int getConnectTimeout()
    {
        // Bundle.getInt returns 0 for an absent key, so an unset timeout reads as 0.
        return this.bundle.getInt(Fields.CONNECT_TIMEOUT_FIELD.name());
    }

    public int getWriteTimeout()
    {
        return this.bundle.getInt(Fields.WRITE_TIMEOUT_FIELD.name());
    }

    public int getReadTimeout()
    {
        return this.bundle.getInt(Fields.READ_TIMEOUT_FIELD.name());
    }

    public String getDatId()
    {
        return this.bundle.getString(Fields.DAT_ID_FIELD.name());
    }

    private String getTimeUnitName(TimeUnit timeUnit)
    {
        return timeUnit.name();
    }

    /**
     * valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
     * null. Both are caught here, so a missing key also falls back to MILLISECONDS.
     */
    private TimeUnit getTimeUnitConst(String value)
    {
        try
        {
            return TimeUnit.valueOf(value);
        }
        catch(IllegalArgumentException | NullPointerException e)
        {
            // Example: a stored "SECONDS" returns SECONDS above, while a stored "seconds" fails
            // because valueOf is case-sensitive, and lands here.
            return TimeUnit.MILLISECONDS;
        }
    }

    @Override
    public String toString()
    {
        // Prints the Bundle's own toString, then one indented "key => value" line per entry, such
        // as "SSID_FIELD => home", in whatever order keySet yields the keys.
        StringBuilder result = new StringBuilder("DatBundle{" + "\n");
        result.append("    bundle=").append(bundle).append(',').append('\n');
        result.append("    values=").append('[').append('\n');

        for(String key:bundle.keySet())
        {
            result.append("        ").append(key).append(" => ").append(bundle.get(key)).append('\n');
        }

        result.append("    ]").append('\n');
        result.append('}');

        return result.toString();
    }

    /**
     * Constant names double as Bundle keys, so renaming or removing one changes the stored key and
     * values written under the old name are no longer read back; reordering constants has no
     * effect because ordinal is never used.
     */
    private enum Fields
    {
        SSID_FIELD,
        GAID_FIELD,
        HUAWEI_OAID_FIELD,
        LMT_FIELD,
        IFA_TYPE_FIELD,
        DEVICE_TYPE_FIELD,
        BUNDLE_ID_FIELD,
        UID_FIELD,
        DEBUG_ENVIRONMENT_FIELD,
        EXTENDED_LOGGING_FIELD,
        TIME_UNIT_CONNECT_FIELD,
        TIME_UNIT_WRITE_FIELD,
        TIME_UNIT_READ_FIELD,
        CONNECT_TIMEOUT_FIELD,
        WRITE_TIMEOUT_FIELD,
        READ_TIMEOUT_FIELD,
        DAT_ID_FIELD,
    }
}
