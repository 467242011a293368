/*
 * Carries device and app identification values plus two debug flags, built either from explicit
 * arguments or from an Android Bundle read under the key constants below. Most fields are fixed
 * after construction; only gaid, lmt and ifatype can be replaced later, and each replacement
 * writes a configuration log line naming the setter.
 */
package dat.sdk.library.libsettings.globalparams;

import android.os.Bundle;

import dat.sdk.library.common.logs.NLog;

import java.io.Serializable;

public class GlobalParamsSdk implements Serializable {

    /**
     * Keys under which the Bundle constructor reads each value; a Bundle written under other names
     * yields null strings and false flags.
     */
    private static final String EXTENDED_LOGGING = "extendedLogging";
    private static final String DEBUG_ENVIRONMENT = "debugEnvironment";
    private static final String GAID = "gaid";
    private static final String LMT = "lmt";
    private static final String IFATYPE = "ifatype";
    private static final String BUNDLE_ID = "bundleId";
    private static final String UID = "uid";
    private static final String DEVICE_TYPE = "deviceType";
    private static final String HUAWEI_OAID = "huaweiOaid";

    /**
     * The two flags are boxed Booleans, so their getters can return null when the argument
     * constructor was passed null.
     */
    private final Boolean debugEnvironment;
    private final Boolean extendedLogging;
    private String gaid;
    private String lmt;
    private final String huaweiOaid;
    private String ifatype;
    private final String bundleId;
    private final String uid;
    private final String deviceType;

    public GlobalParamsSdk(String gaid, String huaweiOaid, String lmt, String ifatype, String deviceType, String bundleId, String uid, Boolean debugEnvironment, Boolean extendedLogging) {
        this.gaid = gaid;
        this.huaweiOaid = huaweiOaid;
        this.lmt = lmt;
        this.ifatype = ifatype;
        this.deviceType = deviceType;
        this.bundleId = bundleId;
        this.uid = uid;
        this.debugEnvironment = debugEnvironment;
        this.extendedLogging = extendedLogging;
    }

    /**
     * Missing keys do not throw: getString gives null and getBoolean gives false, so here the two
     * Boolean fields are never null, unlike in the other constructor, which keeps whatever it is
     * passed.
     */
    public GlobalParamsSdk(Bundle bundle) {
        this.gaid = bundle.getString(GAID);
        this.huaweiOaid = bundle.getString(HUAWEI_OAID);
        this.lmt = bundle.getString(LMT);
        this.ifatype = bundle.getString(IFATYPE);
        this.deviceType = bundle.getString(DEVICE_TYPE);
        this.bundleId = bundle.getString(BUNDLE_ID);
        this.uid = bundle.getString(UID);
        this.debugEnvironment = bundle.getBoolean(DEBUG_ENVIRONMENT);
        this.extendedLogging = bundle.getBoolean(EXTENDED_LOGGING);

    }

    public String getBundleId() {
        return bundleId;
    }

    public String getGaid() {
        return gaid;
    }

    public String getHuaweiOaid() { return huaweiOaid; }

    public String getIfatype() {
        return ifatype;
    }

    public String getLmt() {
        return lmt;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getUid() {
        return uid;
    }

    public Boolean getDebugEnvironment() {
        return debugEnvironment;
    }

    public Boolean getExtendedLogging() {
        return extendedLogging;
    }

    /**
     * Logs only the setter's name, never the new value.
     */
    public void setGaid(String gaid) {
        this.gaid = gaid;
        NLog.printConfLog("setGaid");
    }

    public void setLmt(String lmt) {
        this.lmt = lmt;
        NLog.printConfLog("setLmt");
    }

    public void setIfaType(String ifatype) {
        this.ifatype = ifatype;
        NLog.printConfLog("setIfaType");
    }
}
