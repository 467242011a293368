/*
 * Opens a URL for an info banner, picking the first available way to show it. It fires an
 * ACTION_VIEW intent when Utils.checkBrowser passes, and otherwise uses the in-app WebViewDialog.
 * When neither is possible, it shows a text dialog that contains the URL.
 */
package alnera.ru.ctv.Others.InfoBanner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import alnera.ru.ctv.Others.SimpleDialog;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.Others.WebViewDialog;
import alnera.ru.ctv.R;

public class InfoBannerBrowser {

    public static void openLink(Context context, String url) {
        if (Utils.checkBrowser(context)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                // Any exception from parsing the URL or starting the activity, such as no app
                // handling the intent, falls back to the in-app dialog.
                WebViewDialog webViewDialog = new WebViewDialog();
                webViewDialog.show(context, url, "");
            }
        } else {
            if (Utils.isWebViewAvailable(context)) {
                WebViewDialog webViewDialog = new WebViewDialog();
                webViewDialog.show(context, url, "");
            } else {
                // The URL is formatted into the no_browser_description_about string. The last
                // argument calls Utils.checkBrowser again rather than passing a literal.
                SimpleDialog.show(context, "", String.format(context.getString(R.string.no_browser_description_about), url), Utils.checkBrowser(context));
            }
        }
    }

}
