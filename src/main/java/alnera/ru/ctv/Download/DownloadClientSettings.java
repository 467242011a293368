/*
 * Fetches client settings by POSTing an empty form on a new background thread, then reports the
 * outcome to a registered listener and to the connection statistics reporter. The listener is read
 * from its field each time a callback runs, and a null listener only skips the listener calls
 * while statistics are still sent. OkHttp's enqueue delivers the callbacks on its own threads, so
 * listener methods do not run on the thread that called loadingCs.
 */
package alnera.ru.ctv.Download;

import android.net.Uri;

import java.io.IOException;

import alnera.ru.ctv.Billing.Installers;
import alnera.ru.ctv.Download.Interface.IDownloadInterface;
import alnera.ru.domain.utils.LogD;
import alnera.ru.ctv.Statitics.ConnectStatisticReporter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadClientSettings {
    private IDownloadInterface iDownloadInterface;

    /**
     * Scheme and authority come from the "backend.url" system property when it is set, otherwise
     * from a fixed https host; only those two parts of the property are used, so any path in it is
     * dropped. A null country still sends the region parameter, as an empty value. The query is
     * appended before the path, but Uri.Builder still renders the path first.
     */
    private String buildTargetUrl(String country) {
        return new Uri.Builder()
                .scheme(System.getProperty("backend.url") != null ? Uri.parse(System.getProperty("backend.url")).getScheme() : "https")
                .encodedAuthority(System.getProperty("backend.url") != null ? Uri.parse(System.getProperty("backend.url")).getEncodedAuthority() : "lists.example")
                .appendQueryParameter("region", country == null ? "" : country)
                .appendEncodedPath("api/v1/client-settings")
                .build()
                .toString();
    }

    public void loadingCs(final String userAgent, Installers.InstallerEnum installerEnum, String country) {
        LogD.e("earlyrain", "loadingCs");
        // the installer check result is not used
        installerEnum.equals(Installers.InstallerEnum.APK);
        new Thread(() -> {
            FormBody.Builder builder = new FormBody.Builder();
            FormBody formBody = builder.build();
            Request request = new Request.Builder()
                    .header("User-Agent", userAgent)
                    .url(buildTargetUrl(country))
                    .post(formBody)
                    .build();
            OkHttpClient client = new OkHttpClient.Builder().build();
            // enqueue returns at once; onFailure handles transport errors and cancellation,
            // onResponse handles any HTTP reply, including error codes.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException error) {
                    if (iDownloadInterface != null) iDownloadInterface.callBackDownloadException(error);

                    String log;
                    // The fallback text applies only if getMessage itself throws; a null message
                    // is passed on to the reporter unchanged.
                    try {
                        log = error.getMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                        log = "IOException";
                    }
                    ConnectStatisticReporter.sendConnectClientSettings(false, log);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx reply tells the listener and the reporter, then throws, so the
                    // success path below never runs for it.
                    if (!response.isSuccessful()) {
                        if (iDownloadInterface != null) iDownloadInterface.callBackDownloadError();
                        ConnectStatisticReporter.sendConnectClientSettings(false, "Unexpected code Second " + response);
                        throw new IOException("Unexpected code " + response);
                    }

                    // string() reads and closes the body. If the read or the listener's success
                    // handler throws, the listener also gets callBackDownloadException and a
                    // failure is reported.
                    try {
                        if (iDownloadInterface != null) iDownloadInterface.callBackDownloadSuccess(response.body().string());
                        ConnectStatisticReporter.sendConnectClientSettings(true, null);
                    } catch (Exception e) {
                        String log;
                        try {
                            log = e.getMessage();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            log = "Exception";
                        }
                        if (iDownloadInterface != null) iDownloadInterface.callBackDownloadException(e);
                        ConnectStatisticReporter.sendConnectClientSettings(false, log);
                    }
                }
            });
        }).start();
    }

    public void setCallBackDownloadInterface(IDownloadInterface iDownloadInterface) {
        this.iDownloadInterface = iDownloadInterface;
    }
}
