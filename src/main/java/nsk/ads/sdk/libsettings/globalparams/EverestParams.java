/*
 * Immutable value object: twelve String fields set once in the constructor and read through one
 * getter each, with no other logic. It implements Serializable and every field is a String, so an
 * instance can be written with Java serialization as is.
 */
package nsk.ads.sdk.libsettings.globalparams;

import java.io.Serializable;

/**
 * Values of the Everest (valvoro) player that fill the {{...}} placeholders of ad and tracker urls.
 * Every value must be non-null: they are used as regex replacements.
 */
public class EverestParams implements Serializable {
    private final String valvoroUid;
    private final String valvoroSlug;
    private final String valvoroSdkVersion;
    private final String channelSlug;
    private final String contractorProjectId;
    private final String contractorSeasonId;
    private final String contractorCategoryId;
    private final String renExtOrInt;
    private final String packageName;
    private final String deviceVendor;
    private final String deviceModel;
    private final String userOsVer;

    /**
     * All twelve parameters are Strings, so passing two in swapped order still compiles; the
     * parameter order is the only guard. Nothing here checks for null, so that rule falls on
     * whoever builds the instance.
     */
    public EverestParams(String valvoroUid, String valvoroSlug, String valvoroSdkVersion, String channelSlug, String contractorProjectId, String contractorSeasonId, String contractorCategoryId, String renExtOrInt, String packageName, String deviceVendor, String deviceModel, String userOsVer) {
        // Every field is final, so after construction the object never changes and can be shared
        // across threads once published.
        this.valvoroUid = valvoroUid;
        this.valvoroSlug = valvoroSlug;
        this.valvoroSdkVersion = valvoroSdkVersion;
        this.channelSlug = channelSlug;
        this.contractorProjectId = contractorProjectId;
        this.contractorSeasonId = contractorSeasonId;
        this.contractorCategoryId = contractorCategoryId;
        this.renExtOrInt = renExtOrInt;
        this.packageName = packageName;
        this.deviceVendor = deviceVendor;
        this.deviceModel = deviceModel;
        this.userOsVer = userOsVer;
    }

    public String getValvoroUid() {
        return valvoroUid;
    }

    public String getValvoroSlug() {
        return valvoroSlug;
    }

    public String getValvoroSdkVersion() {
        return valvoroSdkVersion;
    }

    public String getChannelSlug() {
        return channelSlug;
    }

    public String getContractorProjectId() {
        return contractorProjectId;
    }

    public String getContractorSeasonId() {
        return contractorSeasonId;
    }

    public String getContractorCategoryId() {
        return contractorCategoryId;
    }

    public String getRenExtOrInt() {
        return renExtOrInt;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDeviceVendor() {
        return deviceVendor;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getUserOsVer() {
        return userOsVer;
    }
}
