/*
 * Builds a playlist POST from the stored user region, the time zone and the app's first install
 * time, then reports the result to a listener and to the playlist statistics. Unlike the sibling
 * downloaders it starts no thread: the settings and package-manager reads and the request building
 * run on the caller's thread, and only the network exchange runs through OkHttp's enqueue. The
 * listener field is read when each callback fires.
 */
package alnera.ru.ctv.Download;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

import alnera.ru.ctv.Billing.Installers;
import alnera.ru.ctv.Download.Interface.IDownloadInterface;
import alnera.ru.domain.utils.LogD;
import alnera.ru.ctv.Others.UserAgent;
import alnera.ru.ctv.Statitics.ConnectStatisticReporter;
import alnera.ru.mathlibrary.SettingsManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadPlaylist {
    private IDownloadInterface iDownloadInterface;


    /**
     * With a null regionCode the region_code parameter is left out entirely, rather than sent
     * empty.
     */
    private String buildTargetUrl(String regionCode) {
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority("lists.example")
                .appendEncodedPath("api/v2/playlist");

        if (regionCode != null) {
            builder.appendQueryParameter("region_code", regionCode);
        }

        return builder.build().toString();
    }

    public void loadingPlaylist(Context context, String time_zone, boolean isDefaultTimeZone) {
        LogD.e("earlyrain", "loadingPlaylist");
        // the installer check result is not used
        Installers.getInstaller(context).equals(Installers.InstallerEnum.APK);

        final String userAgent = UserAgent.getUserAgent(context);

        String regionCode = null;

        // A region is sent only when the user has not chosen to ignore regions and the stored
        // value is not 0, which counts as no region; e.g. region 77 gives region_code=77.
        if(!SettingsManager.UserRegion.isUserIgnoreRegion(context)) {
            int userRegion = SettingsManager.UserRegion.getUserRegion(context);
            if (userRegion != 0) {
                regionCode = String.valueOf(userRegion);
            }
        }

        final String url = buildTargetUrl(regionCode);

        FormBody.Builder builder = new FormBody.Builder();

        // A default time zone sends "3", matching the EPG request; otherwise the caller's value is
        // sent as is.
        if (isDefaultTimeZone) {
            builder.add("tz", "3");
        } else {
            builder.add("tz", time_zone);
        }

        try {
            // firstInstallTime is in milliseconds and is divided down to whole seconds, e.g.
            // 12345678 becomes 12345. If the lookup fails, installts is left out and the request
            // is still sent.
            long installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime / 1000L;
            builder.add("installts", String.valueOf(installTime));
        } catch (Exception e) {
            e.printStackTrace();
        }

        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .header("User-Agent", userAgent)
                .url(url)
                .post(formBody)
                .build();
        OkHttpClient client = new OkHttpClient.Builder().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException error) {
                if (iDownloadInterface != null) iDownloadInterface.callBackDownloadException(error);

                String log;
                try {
                    log = error.getMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                    log = "IOException";
                }

                ConnectStatisticReporter.sendConnectPlaylist(false, log);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply reports an error to the listener and the statistics, then
                // throws, ending the callback before the success path.
                if (!response.isSuccessful()) {
                    if (iDownloadInterface != null) iDownloadInterface.callBackDownloadError();
                    ConnectStatisticReporter.sendConnectPlaylist(false, "Unexpected code Second " + response);
                    throw new IOException("Unexpected code " + response);
                }

                // If reading the body, the listener's success handler or the success statistic
                // throws, the catch sends the exception to the listener and records a failure.
                try {
                    if (iDownloadInterface != null) iDownloadInterface.callBackDownloadSuccess(response.body().string());
                    ConnectStatisticReporter.sendConnectPlaylist(true, null);
                } catch (Exception e) {
                    String log;
                    try {
                        log = e.getMessage();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        log = "Exception";
                    }
                    if (iDownloadInterface != null) iDownloadInterface.callBackDownloadException(e);
                    ConnectStatisticReporter.sendConnectPlaylist(false, log);
                }
            }
        });
    }

    public void setCallBackDownloadInterface(IDownloadInterface iDownloadInterface) {
        this.iDownloadInterface = iDownloadInterface;
    }
}
