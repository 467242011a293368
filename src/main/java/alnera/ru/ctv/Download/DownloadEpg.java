/*
 * Downloads programme-guide data for one channel with a GET on a new thread, reporting results to
 * a listener and to the EPG statistics. The channel and time zone are fixed at construction, and
 * the URL is rebuilt from them on every load. The outer try only covers building the client,
 * request and call; a failure there reaches the listener but sends no statistics, unlike failures
 * in the callbacks.
 */
package alnera.ru.ctv.Download;

import android.net.Uri;

import java.io.IOException;

import alnera.ru.ctv.Billing.Installers;
import alnera.ru.ctv.Download.Interface.IDownloadEpgInterface;
import alnera.ru.ctv.Statitics.ConnectStatisticReporter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadEpg {
    private IDownloadEpgInterface iDownloadEpgInterface;
    private String user_time_zone;
    private String channel_id;

    /**
     * When isDefaultTimeZone is true the passed time_zone is ignored, e.g. ("42", "5", true)
     * requests tz=3.
     */
    public DownloadEpg(String channel_id, String time_zone, boolean isDefaultTimeZone) {
        this.user_time_zone = time_zone;
        if (isDefaultTimeZone) {
            this.user_time_zone = "3";
        }
        this.channel_id = channel_id;
    }

    /**
     * Sends id, tz and curdate=1 as query parameters; Uri.Builder encodes each value.
     */
    private String buildTargetUrl() {
        return new Uri.Builder()
                .scheme("https")
                .encodedAuthority("lists.example")
                .appendEncodedPath("api/v1/epg")
                .appendQueryParameter("id", channel_id)
                .appendQueryParameter("tz", user_time_zone)
                .appendQueryParameter("curdate", "1")
                .build()
                .toString();
    }

    public void loadingRequestEpg(String userAgent, Installers.InstallerEnum installerEnum) {
        // the installer check result is not used
        installerEnum.equals(Installers.InstallerEnum.APK);
        new Thread(() -> {
            try {
                OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
                Request request = new Request.Builder()
                        .header("User-Agent", userAgent)
                        .url(buildTargetUrl())
                        .build();

                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (iDownloadEpgInterface != null)
                            iDownloadEpgInterface.callBackDownloadException(e);

                        String log;
                        try {
                            log = e.getMessage();
                        } catch (Exception ee) {
                            ee.printStackTrace();
                            log = "IOException";
                        }

                        ConnectStatisticReporter.sendConnectEpg(false, log);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx reply reports an error and a failure statistic, then throws,
                        // so success is never signalled for it.
                        if (!response.isSuccessful()) {
                            if (iDownloadEpgInterface != null)
                                iDownloadEpgInterface.callBackDownloadError();
                            ConnectStatisticReporter.sendConnectEpg(false, "Unexpected code Second " + response);
                            throw new IOException("Unexpected code " + response);
                        }

                        // The channel id is passed along with the body so the listener can tell
                        // which channel the data belongs to when several loads run at once.
                        try {
                            if (iDownloadEpgInterface != null)
                                iDownloadEpgInterface.callBackDownloadSuccess(response.body().string(), channel_id);
                            ConnectStatisticReporter.sendConnectEpg(true, null);
                        } catch (Exception e) {
                            if (iDownloadEpgInterface != null)
                                iDownloadEpgInterface.callBackDownloadException(e);

                            String log;
                            try {
                                log = e.getMessage();
                            } catch (Exception ee) {
                                ee.printStackTrace();
                                log = "Exception";
                            }

                            ConnectStatisticReporter.sendConnectEpg(false, log);
                        }
                    }
                });
            } catch (Exception e) {
                if (iDownloadEpgInterface != null)
                    iDownloadEpgInterface.callBackDownloadException(e);
            }
        }).start();
    }

    public void setCallBackDownloadInterface(IDownloadEpgInterface iDownloadEpgInterface) {
        this.iDownloadEpgInterface = iDownloadEpgInterface;
    }
}
