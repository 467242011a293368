/*
 * Fills a fixed set of curly-brace macros in an ad URL with values: the default WebView user
 * agent, the device IP from Network, the app name resource, and hard-coded bundle, category,
 * player size and connection type. Several macros become empty strings. Each check-and-replace
 * runs on the already updated string and replaces every occurrence of its macro.
 */
package alnera.ru.ctv.Advert.UrlReplaces;

import android.content.Context;
import android.webkit.WebSettings;

import alnera.ru.ctv.R;
import alnera.ru.domain.utils.Network;

public class HyperAudienceUrlAdds {
    public static String replaceUrlFromParams(Context context, String url) {
        // getDefaultUserAgent needs a Context and is called only when the macro is actually
        // present.
        if (url.contains("{UA}"))
            url = url.replace("{UA}", WebSettings.getDefaultUserAgent(context));
        if (url.contains("{IP}"))
            url = url.replace("{IP}", Network.getIPAddress(true));
        // {GAID} is not filled with a value here; it becomes the lower-case {gaid} placeholder,
        // which is the form NSKUrlAdds.replaceUrlFromParams fills with an advertising id.
        if (url.contains("{GAID}"))
            url = url.replace("{GAID}","{gaid}");
        if (url.contains("{IDFA}"))
            url = url.replace("{IDFA}","");
        if (url.contains("{app.bundle}"))
            url = url.replace("{app.bundle}","alnera.ru.ctv");
        if (url.contains("{app.cat}"))
            url = url.replace("{app.cat}","intertainment");
        if (url.contains("{app.name}"))
            url = url.replace("{app.name}",context.getResources().getString(R.string.app_name));
        if (url.contains("{app.storeurl}"))
            url = url.replace("{app.storeurl}","https://play.google.com/store/apps/details?id=alnera.ru.ctv");
        if (url.contains("{player.widht}"))
            url = url.replace("{player.widht}","480");
        if (url.contains("{player.height}"))
            url = url.replace("{player.height}","640");
        if (url.contains("{device.geo.lat}"))
            url = url.replace("{device.geo.lat}","");
        if (url.contains("{device.geo.lon}"))
            url = url.replace("{device.geo.lon}","");
        if (url.contains("{COPPA}"))
            url = url.replace("{COPPA}","");
        if (url.contains("{GDPR}"))
            url = url.replace("{GDPR}","");
        if (url.contains("{ConnectionType}"))
            url = url.replace("{ConnectionType}","mobile");
        if (url.contains("{cb}"))
            url = url.replace("{cb}","");
        if (url.contains("(device.os}"))
            url = url.replace("(device.os}","android");
        return url;
    }
}
