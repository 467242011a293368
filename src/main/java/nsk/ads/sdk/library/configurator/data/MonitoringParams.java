/*
 * Immutable bundle of seven string values describing one ad request and its creative, built in a
 * single constructor call and read through getters or printed by toString. Every value, including
 * ones named as counts or flags, is stored as a String, so any formatting happens before
 * construction.
 */
package nsk.ads.sdk.library.configurator.data;

public class MonitoringParams {
    private final String adCreativeBannerId;
    private final String adRequestNum;
    private final String creativeNum;
    private final String creativeSrcUrl;
    private final String creativeSrcType;

    private final String vastUrl;
    private final String isNoBanner;

    /**
     * All arguments are positional Strings, so swapping two of them still compiles; callers must
     * keep the declared order.
     */
    public MonitoringParams(String adCreativeBannerId, String adRequestNum, String creativeNum, String creativeSrcUrl, String creativeSrcType, String vastUrl, String isNoBanner) {
        this.adCreativeBannerId = adCreativeBannerId;
        this.adRequestNum = adRequestNum;
        this.creativeNum = creativeNum;
        this.creativeSrcUrl = creativeSrcUrl;
        this.creativeSrcType = creativeSrcType;
        this.vastUrl = vastUrl;
        this.isNoBanner = isNoBanner;
    }

    public String getAdCreativeBannerId() {
        return adCreativeBannerId;
    }

    public String getAdRequestNum() {
        return adRequestNum;
    }

    public String getCreativeNum() {
        return creativeNum;
    }

    public String getCreativeSrcUrl() {
        return creativeSrcUrl;
    }

    public String getCreativeSrcType() {
        return creativeSrcType;
    }

    public String getVastUrl() {
        return vastUrl;
    }

    public String getIsNoBanner() {
        return isNoBanner;
    }

    /**
     * isNoBanner is printed without quotes, unlike the other values.
     */
    @Override
    public String toString() {
        return "MonitoringParams {" +
                "adCreativeBannerId = '" + adCreativeBannerId + '\'' +
                ", adRequestNum = '" + adRequestNum + '\'' +
                ", creativeNum = '" + creativeNum + '\'' +
                ", creativeSrcUrl = '" + creativeSrcUrl + '\'' +
                ", creativeSrcType = '" + creativeSrcType + '\'' +
                ", vastUrl = '" + vastUrl + '\'' +
                ", isNoBanner = " + isNoBanner +
                '}';
    }
}
