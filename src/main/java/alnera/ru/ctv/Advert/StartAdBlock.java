/*
 * Holds one start ad block's identifiers and global display settings, and tells whether the
 * identifiers are complete enough to request an ad. The defaults keep the banner disabled until
 * setGlobalParams or setEnableBanner changes it.
 */
package alnera.ru.ctv.Advert;

public class StartAdBlock {

    public enum EnableBanner{
        Enabled,
        Disabled,
        Subscrabe;
    }

    private String id;
    private String type_identity;
    private String code;
    private EnableBanner enableBanner = EnableBanner.Disabled;
    private int allow_ads_interval_sec = 604800; //одна неделя в секундах
    /**
     * Seconds to wait for an ad. setGlobalParams replaces this value and the other defaults.
     */
    private int max_second_download_ads = 2;

    public void setBlockParams(String id, String type_identity, String code){
        this.id = id;
        this.type_identity = type_identity;
        this.code = code;
    }

    public void setGlobalParams(EnableBanner enableBanner, int allow_ads_interval_sec, int max_second_download_ads){
        this.enableBanner = enableBanner;
        this.allow_ads_interval_sec = allow_ads_interval_sec;
        this.max_second_download_ads = max_second_download_ads;
    }

    public String getId() {
        return id;
    }

    public String getType_identity() {
        return type_identity;
    }

    public String getCode() {
        return code;
    }

    public EnableBanner getEnableBanner() {
        return enableBanner;
    }

    public void setEnableBanner(EnableBanner enableBanner) {
        this.enableBanner = enableBanner;
    }

    public int getAllow_ads_interval_sec() {
        return allow_ads_interval_sec;
    }

    public int getMax_second_download_ads() {
        return max_second_download_ads;
    }

    public boolean isReadyToRequest(){
        boolean isReady = false;
        try{
            // An unset (null) field throws here and an empty one fails the check, and both give
            // false.
            if(id.length() > 0 && type_identity.length() > 0 && code.length() > 0){
                // id must be numeric
                Integer.parseInt(id);
                // Reached only if id parses as an int: "42" passes, while "4a", or "3000000000"
                // beyond the int range, throws and leaves isReady false.
                isReady = true;
            }
        }
        catch (Exception e){
            // missing or non-numeric params: not ready
        }
        return isReady;
    }
}
