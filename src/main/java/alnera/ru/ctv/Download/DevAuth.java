/*
 * Sends a developer password to a fixed HTTPS endpoint as a form POST and reports the outcome
 * through an IDownloadInterface listener. sendEstimate builds the URL, the two agent headers and a
 * new OkHttp client on every call, then enqueues the request, so the result arrives later on an
 * OkHttp background thread rather than on the caller's thread. Set the listener with
 * setCallBackDownloadedInterface before the reply comes back; if none is set, results are dropped
 * without notice.
 */
package alnera.ru.ctv.Download;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import alnera.ru.ctv.Billing.Installers;
import alnera.ru.ctv.Download.Interface.IDownloadInterface;
import alnera.ru.ctv.Others.UserAgent;
import alnera.ru.data.client.ApiClient;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DevAuth {

    /**
     * Read when the reply arrives, not when the call is made, so whichever listener is set at that
     * moment receives the result.
     */
    private IDownloadInterface iDownloadInterface;

    /**
     * appendEncodedPath keeps the slashes as written, so the path becomes api/v1/dev-auth under
     * the given authority.
     */
    private static String buildTargetUrl() {
        return new Uri.Builder()
                .scheme("https")
                .encodedAuthority("api.streamhost.example")
                .appendEncodedPath("api/v1/dev-auth")
                .build()
                .toString();
    }

    public void sendEstimate(
            Context context,
            String dev_password,
            String user_agent,
            Installers.InstallerEnum installerEnum
    )
    {
        if (installerEnum.equals(Installers.InstallerEnum.APK)) {

        }

        try {

            final FormBody.Builder builder = new FormBody.Builder();
            builder.add("password", dev_password);

            final FormBody body = builder.build();

            final Request request = new Request.Builder()
                    .addHeader("User-Agent", ApiClient.getDefaultUserAgent(context))
                    .addHeader("X-LHD-Agent", UserAgent.getXLHDAgent(context))
                    .url(buildTargetUrl())
                    .post(body)
                    .build();

            // The second callTimeout replaces the first, so the whole call may take up to 30
            // seconds, while a single write or read still fails after 15.
            final OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .callTimeout(30, TimeUnit.SECONDS)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                public void onFailure(final Call call, final IOException e) {
                    if (iDownloadInterface != null) {
                        iDownloadInterface.callBackDownloadException(e);
                    }
                }

                // A non-2xx status first calls callBackDownloadError and then throws, so the
                // listener is told before the exception leaves this callback.
                public void onResponse(final Call call, final Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        if (iDownloadInterface != null) {
                            iDownloadInterface.callBackDownloadError();
                        }
                        throw new IOException("Unexpected code " + response);
                    } else {
                        // Both a failure while reading the body and any exception thrown by the
                        // listener's success handler are routed to callBackDownloadException.
                        try {
                            if (iDownloadInterface != null) {
                                iDownloadInterface.callBackDownloadSuccess(response.body().string());
                            }
                        } catch (Exception exception) {
                            if (iDownloadInterface != null) {
                                iDownloadInterface.callBackDownloadException(exception);
                            }
                        }
                    }
                }
            });

        } catch (Exception exception) {
            // Only errors while building the request or client land here; network failures arrive
            // through onFailure instead.
            exception.printStackTrace();
        }
    }

    public void setCallBackDownloadedInterface(IDownloadInterface downloadInterface) {
        this.iDownloadInterface = downloadInterface;
    }
}
