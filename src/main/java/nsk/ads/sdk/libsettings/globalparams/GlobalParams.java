/*
 * Collects device and app identity settings into an Android Bundle under fixed string keys,
 * through a builder. The builder takes bundle ID, device type, uid and lmt up front and offers
 * optional setters for the rest. The constructor copies every builder field into a new Bundle and,
 * as a side effect, switches NLog extended logging on or off globally.
 */
package nsk.ads.sdk.libsettings.globalparams;

import android.os.Bundle;

import dat.sdk.library.common.logs.NLog;

public class GlobalParams {

    private static final String GAID = "gaid";
    private static final String HUAWEI_OAID = "huaweiOaid";
    private static final String LMT = "lmt";
    private static final String IFATYPE = "ifatype";
    private static final String DEVICE_TYPE = "deviceType";
    private static final String BUNDLE_ID = "bundleId";
    private static final String UID = "uid";
    private static final String DEBUG_ENVIRONMENT = "debugEnvironment";
    private static final String EXTENDED_LOGGING = "extendedLogging";

    private final Bundle globalParams;

    /**
     * Returns the held Bundle itself, so changes a caller makes to it show up here.
     */
    public Bundle getGlobalParamsBundle(){
        return globalParams;
    }

    public static class Builder{

        private final String bundleId;
        private final String deviceType;
        private final String uid;
        /**
         * gaid and huaweiOaid default to empty strings, so the Bundle always holds both keys even
         * when they are unset.
         */
        private String gaid = "";
        private String huaweiOaid = "";
        private final String lmt;
        /**
         * ifatype starts as "gaid" and becomes "huaweioaid" once setHuaweiOaid is called; setGaid
         * never changes it back.
         */
        private String ifatype = GAID;
        private Boolean debugEnvironment = false;

        private Boolean extendedLogging = false;

        public Builder(String bundleId, DeviceType deviceType, String uid, String lmt){
            this.bundleId = bundleId;
            // Any value other than DeviceType.mobile, null included, is stored as "stb".
            if(deviceType==DeviceType.mobile) this.deviceType = "mobile";
            else this.deviceType = "stb";
            this.uid = uid;
            this.lmt = lmt;
        }

        public Builder setGaid(String gaid){
            this.gaid = gaid;
            return this;
        }

        public Builder setHuaweiOaid(String huaweiOaid){
            this.huaweiOaid = huaweiOaid;
            ifatype = "huaweioaid";
            return this;
        }

        public Builder debugEnvironment(){
            debugEnvironment = true;
            return this;
        }

        public Builder setExtendedLog(){
            extendedLogging = true;
            return this;
        }

        public GlobalParams build(){
            NLog.printConfLog(new GlobalParams(this).toString());
            return new GlobalParams(this);
        }
    }


    public GlobalParams(Builder builder){
        globalParams = new Bundle();
        globalParams.putString(GAID, builder.gaid);
        globalParams.putString(HUAWEI_OAID, builder.huaweiOaid);
        globalParams.putString(LMT, builder.lmt);
        globalParams.putString(IFATYPE, builder.ifatype);
        globalParams.putString(DEVICE_TYPE, builder.deviceType);
        globalParams.putString(BUNDLE_ID, builder.bundleId);
        globalParams.putString(UID, builder.uid);
        globalParams.putBoolean(DEBUG_ENVIRONMENT, builder.debugEnvironment);
        globalParams.putBoolean(EXTENDED_LOGGING, builder.extendedLogging);

        // Runs on every construction, so the last GlobalParams built decides NLog's extended
        // logging.
        NLog.setExtendedLog(builder.extendedLogging);
        NLog.printConfLog("debugEnvironment outside = " + builder.debugEnvironment);
    }
}
