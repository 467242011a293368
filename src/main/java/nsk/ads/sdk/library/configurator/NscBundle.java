/*
 * Wraps an Android Bundle that carries SDK settings. Chained setters write each value under the
 * name of a private Fields constant, and build hands out that same Bundle; the getters read values
 * back by the same keys. The package-private constructors either start an empty Bundle or wrap one
 * received from elsewhere, so values written through setters on one side can be read through
 * getters on the other. Time units travel as enum-name strings and are parsed back with a
 * MILLISECONDS fallback, and missing keys fall back to Bundle defaults.
 */
package nsk.ads.sdk.library.configurator;

import android.os.Bundle;

import java.util.concurrent.TimeUnit;

// класс для работы с бандлом
public class NscBundle {
    private final Bundle bundle;

    /**
     * Starts a fresh, empty Bundle for the setter side.
     */
    NscBundle() {
        this.bundle = new Bundle();
    }

    /**
     * Keeps the given Bundle itself, not a copy, so getter reads and setter writes both go to the
     * caller's object; a null Bundle makes any getter or setter throw NullPointerException.
     */
    NscBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /* ========================================= ПОСТРОЕНИЕ БАНДЛА С НАСТРОЙКАМИ SDK ========================================= */
    public Bundle build() {
        // Returns the live Bundle, not a snapshot; setters called after build still change it.
        return bundle;
    }

    public NscBundle setSsid(String ssid) {
        // Each setter overwrites any earlier value under the same key and returns this, so calls
        // chain, e.g. setSsid(a).setGaid(b).build().
        bundle.putString(Fields.SSID_FIELD.name(), ssid);
        return this;
    }

    public NscBundle setGaid(String gaid) {
        bundle.putString(Fields.GAID_FIELD.name(), gaid);
        return this;
    }

    public NscBundle setHuaweiOaid(String huaweiOaid) {
        bundle.putString(Fields.HUAWEI_OAID_FIELD.name(), huaweiOaid);
        return this;
    }

    public NscBundle setLmt(String lmt) {
        bundle.putString(Fields.LMT_FIELD.name(), lmt);
        return this;
    }

    public NscBundle setIfatype(String ifatype) {
        bundle.putString(Fields.IFA_TYPE_FIELD.name(), ifatype);
        return this;
    }

    public NscBundle setDeviceType(String deviceType) {
        bundle.putString(Fields.DEVICE_TYPE_FIELD.name(), deviceType);
        return this;
    }

    public NscBundle setBundleId(String bundleId) {
        bundle.putString(Fields.BUNDLE_ID_FIELD.name(), bundleId);
        return this;
    }

    public NscBundle setUid(String uid) {
        bundle.putString(Fields.UID_FIELD.name(), uid);
        return this;
    }

    public NscBundle setDebugEnvironment(Boolean debug) {
        // putBoolean takes a primitive, so a null Boolean here is unboxed and throws
        // NullPointerException; the same holds for setExtendedLogging.
        bundle.putBoolean(Fields.DEBUG_ENVIRONMENT_FIELD.name(), debug);
        return this;
    }

    public NscBundle setExtendedLogging(Boolean debug) {
        bundle.putBoolean(Fields.EXTENDED_LOGGING_FIELD.name(), debug);
        return this;
    }

    public NscBundle setTimeUnitConnect(TimeUnit timeUnitConnect) {
        // Stored as the constant's name, e.g. TimeUnit.SECONDS becomes "SECONDS"; a null unit
        // throws inside getTimeUnitName.
        bundle.putString(Fields.TIME_UNIT_CONNECT_FIELD.name(), getTimeUnitName(timeUnitConnect));
        return this;
    }

    public NscBundle setTimeUnitWrite(TimeUnit timeUnitWrite) {
        bundle.putString(Fields.TIME_UNIT_WRITE_FIELD.name(), getTimeUnitName(timeUnitWrite));
        return this;
    }

    public NscBundle setTimeUnitRead(TimeUnit timeUnitRead) {
        bundle.putString(Fields.TIME_UNIT_READ_FIELD.name(), getTimeUnitName(timeUnitRead));
        return this;
    }

    public NscBundle setConnectTimeout(int connectTimeout) {
        // Timeouts are stored as bare ints; their unit lives under a separate TimeUnit key.
        bundle.putInt(Fields.CONNECT_TIMEOUT_FIELD.name(), connectTimeout);
        return this;
    }

    public NscBundle setWriteTimeout(int writeTimeout) {
        bundle.putInt(Fields.WRITE_TIMEOUT_FIELD.name(), writeTimeout);
        return this;
    }

    public NscBundle setReadTimeout(int readTimeout) {
        bundle.putInt(Fields.READ_TIMEOUT_FIELD.name(), readTimeout);
        return this;
    }

    public NscBundle setNscId(String nscId) {
        bundle.putString(Fields.NSC_ID_FIELD.name(), nscId);
        return this;
    }

    /* ========================================= ПОЛУЧЕНИЕ НАСТРОЕК ИЗ SDK ========================================= */

    public String getSsid() {
        // A missing key yields null here and in the other String getters.
        return bundle.getString(Fields.SSID_FIELD.name());
    }

    public String getGaid() {
        return bundle.getString(Fields.GAID_FIELD.name());
    }

    public String getHuaweiOaid() {
        return bundle.getString(Fields.HUAWEI_OAID_FIELD.name());
    }

    public String getLmt() {
        return bundle.getString(Fields.LMT_FIELD.name());
    }

    public String getIfatype() {
        return bundle.getString(Fields.IFA_TYPE_FIELD.name());
    }

    public String getDeviceType() {
        return bundle.getString(Fields.DEVICE_TYPE_FIELD.name());
    }

    public String getBundleId() {
        return bundle.getString(Fields.BUNDLE_ID_FIELD.name());
    }

    public String getUid() {
        return bundle.getString(Fields.UID_FIELD.name());
    }

    public Boolean getDebugEnvironment() {
        // An absent key reads as false, never null, even though the return type is Boolean.
        return bundle.getBoolean(Fields.DEBUG_ENVIRONMENT_FIELD.name());
    }

    public Boolean getExtendedLogging() {
        return bundle.getBoolean(Fields.EXTENDED_LOGGING_FIELD.name());
    }

    public TimeUnit getTimeUnitConnect() {
        // Reads the stored name and converts it back; getTimeUnitConst supplies the fallbacks.
        return getTimeUnitConst(bundle.getString(Fields.TIME_UNIT_CONNECT_FIELD.name()));
    }

    public TimeUnit getTimeUnitWrite() {
        return getTimeUnitConst(bundle.getString(Fields.TIME_UNIT_WRITE_FIELD.name()));
    }

    public TimeUnit getTimeUnitRead() {
        return getTimeUnitConst(bundle.getString(Fields.TIME_UNIT_READ_FIELD.name()));
    }

    public int getConnectTimeout() {
        // An absent timeout reads as 0, which cannot be told apart from an explicit 0.
        return bundle.getInt(Fields.CONNECT_TIMEOUT_FIELD.name());
    }

    public int getWriteTimeout() {
        return bundle.getInt(Fields.WRITE_TIMEOUT_FIELD.name());
    }

    public int getReadTimeout() {
        return bundle.getInt(Fields.READ_TIMEOUT_FIELD.name());
    }

    public String getNscId() {
        return bundle.getString(Fields.NSC_ID_FIELD.name());
    }

    private String getTimeUnitName(TimeUnit timeUnit) {
        return timeUnit.name();
    }

    private TimeUnit getTimeUnitConst(String timeUnit) {
        // No stored value, as when the setter was never called, defaults to MILLISECONDS.
        if (timeUnit == null) {
            return TimeUnit.MILLISECONDS;
        }
        try {
            // valueOf needs the exact constant name: "SECONDS" gives SECONDS, while "seconds"
            // throws IllegalArgumentException and falls back to MILLISECONDS.
            return TimeUnit.valueOf(timeUnit);
        } catch (IllegalArgumentException e) {
            return TimeUnit.MILLISECONDS;
        }
    }

    /**
     * The constant names are the Bundle keys themselves, so renaming or removing one stops reading
     * values written under the old name.
     */
    private enum Fields {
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
        NSC_ID_FIELD
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NscBundle{\n");
        sb.append("    bundle=").append(bundle).append(",\n");
        sb.append("    values=[\n");
        // Lists every key in the Bundle, including any not written through these setters, with its
        // value from Bundle.get.
        for (String key : bundle.keySet()) {
            sb.append("        ").append(key).append(" => ").append(bundle.get(key));
        }
        sb.append("    ]\n");
        sb.append('}');
        return sb.toString();
    }
}
