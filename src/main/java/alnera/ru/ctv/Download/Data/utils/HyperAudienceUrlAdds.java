/*
 * Fills placeholder tokens in a VAST ad request URL and returns the new string. Each token is
 * first tested with contains and then replaced everywhere it occurs. Some tokens get device or app
 * values, some get fixed values, and some are blanked out. {GAID} is not given a value here; it is
 * rewritten to the {gaid} token, which NSKUrlAdds.replaceUrlFromParams fills with the advertising
 * id.
 */
package alnera.ru.ctv.Download.Data.utils;

import alnera.ru.ctv.Analystic.Network;

public class HyperAudienceUrlAdds {

    /**
     * vast_url must be non-null because contains is called on it first. A null UA leaves {UA}
     * untouched. If {app.name} is present, a null nameApp makes String.replace throw
     * NullPointerException.
     */
    public static String replaceUrlFromParams(String UA, String nameApp, String vast_url){
      //{{UA}}
        if(vast_url.contains("{UA}") && UA != null){
            vast_url = vast_url.replace("{UA}", UA);
        }

        //{{IP}}
        if(vast_url.contains("{IP}")){
            // Network.getIPAddress(true) is only called when the token is present, and its single
            // result fills every occurrence.
            vast_url = vast_url.replace("{IP}", Network.getIPAddress(true));
        }

        //{{GAID}}
        if(vast_url.contains("{GAID}")){
            // This becomes a token rather than a value, so the advertising id can be filled in a
            // second pass.
            vast_url = vast_url.replace("{GAID}", "{gaid}");
        }

        //{{IDFA}}
        if(vast_url.contains("{IDFA}")){
            vast_url = vast_url.replace("{IDFA}", "");
        }

        //{{app.bundle}}
        if(vast_url.contains("{app.bundle}")){
            vast_url = vast_url.replace("{app.bundle}", "alnera.ru.ctv");
        }

        //{{app.cat}}
        if(vast_url.contains("{app.cat}")){
            vast_url = vast_url.replace("{app.cat}", "intertainment");
        }

        //{{app.name}}
        if(vast_url.contains("{app.name}")){
            vast_url = vast_url.replace("{app.name}", nameApp);
        }

        //{{app.storeurl}}
        if(vast_url.contains("{app.storeurl}")){
            vast_url = vast_url.replace("{app.storeurl}", "https://play.google.com/store/apps/details?id=alnera.ru.ctv");
        }

        //player.width
        if(vast_url.contains("{player.widht}")){
            // For example, "w={player.widht}&h={player.height}" becomes "w=480&h=640"; the size is
            // fixed and not read from the device.
            vast_url = vast_url.replace("{player.widht}", "480");
        }

        //player.height
        if(vast_url.contains("{player.height}")){
            vast_url = vast_url.replace("{player.height}", "640");
        }

        //device.geo.lat
        if(vast_url.contains("{device.geo.lat}")) {
            // The blanked tokens leave their parameter names with empty values, so
            // "lat={device.geo.lat}" becomes "lat=".
            vast_url = vast_url.replace("{device.geo.lat}", "");
        }

        //device.geo.lon
        if(vast_url.contains("{device.geo.lon}")) {
            vast_url = vast_url.replace("{device.geo.lon}", "");
        }

        //Is COPPA
        if(vast_url.contains("{COPPA}")) {
            vast_url = vast_url.replace("{COPPA}", "");
        }

        //Is GDPR
        if(vast_url.contains("{GDPR}")) {
            vast_url = vast_url.replace("{GDPR}", "");
        }

        //device.connectionType
        if(vast_url.contains("{ConnectionType}")){
            vast_url = vast_url.replace("{ConnectionType}", "mobile");
        }

        //cb
        if(vast_url.contains("{cb}")){
            vast_url = vast_url.replace("{cb}", "");
        }

        //device.os
        if(vast_url.contains("(device.os}")){
            vast_url = vast_url.replace("(device.os}", "android");
        }

        // Tokens not listed above stay in the URL unchanged.
        return vast_url;
    }

}
