package alnera.ru.ctv.Download.Data.utils;

import alnera.ru.ctv.Analystic.Network;

public class HyperAudienceUrlAdds {

    /**
     * Fills the ad tag's {…} placeholders one at a time and returns the result. A placeholder that
     * is absent leaves the URL unchanged, and a null vast_url throws.
     */
    public static String replaceUrlFromParams(String UA, String nameApp, String vast_url){
      //{{UA}}
        if(vast_url.contains("{UA}") && UA != null){
            String newUA = vast_url.replace("{UA}", UA);
            vast_url = newUA;
        }

        //{{IP}}
        if(vast_url.contains("{IP}")){
            String newIP = vast_url.replace("{IP}", Network.getIPAddress(true));
            vast_url = newIP;
        }

        //{{GAID}}
        if(vast_url.contains("{GAID}")){
            // Swaps in the lowercase {gaid} token, so the advertising id can be filled in later by
            // the {gaid} replacement step.
            String newGAID = vast_url.replace("{GAID}", "{gaid}");
            vast_url = newGAID;
        }

        //{{IDFA}}
        if(vast_url.contains("{IDFA}")){
            String newIDFA = vast_url.replace("{IDFA}", "");
            vast_url = newIDFA;
        }

        //{{app.bundle}}
        if(vast_url.contains("{app.bundle}")){
            // Placeholders with fixed values get the same text for every request, whatever the
            // device.
            String newBundle = vast_url.replace("{app.bundle}", "alnera.ru.ctv");
            vast_url = newBundle;
        }

        //{{app.cat}}
        if(vast_url.contains("{app.cat}")){
            String newCat = vast_url.replace("{app.cat}", "intertainment");
            vast_url = newCat;
        }

        //{{app.name}}
        if(vast_url.contains("{app.name}")){
            String newName = vast_url.replace("{app.name}", nameApp);
            vast_url = newName;
        }

        //{{app.storeurl}}
        if(vast_url.contains("{app.storeurl}")){
            String newAppStoreUrl = vast_url.replace("{app.storeurl}", "https://play.google.com/store/apps/details?id=alnera.ru.ctv");
            vast_url = newAppStoreUrl;
        }

        //player.width
        if(vast_url.contains("{player.widht}")){
            String newPlayerWidht = vast_url.replace("{player.widht}", "480");
            vast_url = newPlayerWidht;
        }

        //player.height
        if(vast_url.contains("{player.height}")){
            String newPlayerHeight = vast_url.replace("{player.height}", "640");
            vast_url = newPlayerHeight;
        }

        //device.geo.lat
        if(vast_url.contains("{device.geo.lat}")) {
            String newLat = vast_url.replace("{device.geo.lat}", "");
            vast_url = newLat;
        }

        //device.geo.lon
        if(vast_url.contains("{device.geo.lon}")) {
            String newLon = vast_url.replace("{device.geo.lon}", "");
            vast_url = newLon;
        }

        //Is COPPA
        if(vast_url.contains("{COPPA}")) {
            String newCOPPA = vast_url.replace("{COPPA}", "");
            vast_url = newCOPPA;
        }

        //Is GDPR
        if(vast_url.contains("{GDPR}")) {
            String newGDPR = vast_url.replace("{GDPR}", "");
            vast_url = newGDPR;
        }

        //device.connectionType
        if(vast_url.contains("{ConnectionType}")){
            String newConnectionType = vast_url.replace("{ConnectionType}", "mobile");
            vast_url = newConnectionType;
        }

        //cb
        if(vast_url.contains("{cb}")){
            // {cb} is blanked, not filled, so no per-request value is added.
            String newCb = vast_url.replace("{cb}", "");
            vast_url = newCb;
        }

        //device.os
        if(vast_url.contains("(device.os}")){
            String newDeviceOs = vast_url.replace("(device.os}", "android");
            vast_url = newDeviceOs;
        }

        return vast_url;
    }

}
