/*
 * Carries string values (gaid, huaweiOaid, lmt, ifatype, deviceType, bundleId, uid) plus a debug
 * flag as an immutable, serializable object. It is built either from explicit values or from an
 * Android Bundle keyed by the constants below.
 */
package nsk.ads.sdk.library.libsettings.globalparams;

import android.os.Bundle;

import java.io.Serializable;

public class GlobalParams implements Serializable {
    private final String gaid;
    private final String huaweiOaid;
    private final String lmt;
    private final String ifatype;
    private final String deviceType;
    private final String bundleId;
    private final String uid;
    /**
     * Boxed, so the explicit constructor can store null, while the Bundle constructor always
     * yields true or false.
     */
    private final Boolean debugEnvironment;

    /**
     * Key names match the field names, and any code that fills the Bundle must use these exact
     * strings.
     */
    private static final String GAID = "gaid";
    private static final String HUAWEI_OAID = "huaweiOaid";
    private static final String LMT = "lmt";
    private static final String IFATYPE = "ifatype";
    private static final String DEVICE_TYPE = "deviceType";
    private static final String BUNDLE_ID = "bundleId";
    private static final String UID = "uid";
    private static final String DEBUG_ENVIRONMENT = "debugEnvironment";

    public GlobalParams(String gaid,
                        String huaweiOaid,
                        String lmt,
                        String ifatype,
                        String deviceType,
                        String bundleId,
                        String uid,
                        Boolean debugEnvironment) {
        this.gaid = gaid;
        this.huaweiOaid = huaweiOaid;
        this.lmt = lmt;
        this.ifatype = ifatype;
        this.deviceType = deviceType;
        this.bundleId = bundleId;
        this.uid = uid;
        this.debugEnvironment = debugEnvironment;
    }

    /**
     * Bundle.getString returns null for a missing key, so absent entries become null fields.
     * getBoolean returns false instead, so a missing debug entry reads as false rather than null.
     */
    public GlobalParams(Bundle bundle) {
        this.gaid = bundle.getString(GAID);
        this.huaweiOaid = bundle.getString(HUAWEI_OAID);
        this.lmt = bundle.getString(LMT);
        this.ifatype = bundle.getString(IFATYPE);
        this.deviceType = bundle.getString(DEVICE_TYPE);
        this.bundleId = bundle.getString(BUNDLE_ID);
        this.uid = bundle.getString(UID);
        this.debugEnvironment = bundle.getBoolean(DEBUG_ENVIRONMENT);
    }

    public String getBundleId() {
        return bundleId;
    }

    /**
     * Can be null only when the explicit constructor was given null.
     */
    public Boolean getDebugEnvironment() {
        return debugEnvironment;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getGaid() {
        return gaid;
    }

    public String getHuaweiOaid() {
        return huaweiOaid;
    }

    public String getIfatype() {
        return ifatype;
    }

    public String getLmt() {
        return lmt;
    }

    public String getUid() {
        return uid;
    }
}
