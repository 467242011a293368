/*
 * GETs a notice from the root of a fixed host, with no user agent or parameters, and passes the
 * raw body text to the listener. Unlike the other downloaders here it sends no statistics. The
 * request is set up on a new thread and runs through OkHttp's enqueue, so the listener is called
 * from OkHttp's threads.
 */
package alnera.ru.ctv.Download;

import android.net.Uri;

import java.io.IOException;

import alnera.ru.ctv.Billing.Installers;
import alnera.ru.ctv.Download.Interface.IDownloadInterface;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadInformation {
    private IDownloadInterface iDownloadInterface;

    /**
     * The URL has only a scheme and an authority, no path or query.
     */
    private String buildTargetUrl() {
        return new Uri.Builder()
                .scheme("https")
                .encodedAuthority("notice.example")
                .build()
                .toString();
    }

    public void loadingRequestInformation(Installers.InstallerEnum installerEnum) {
        // the installer check result is not used
        installerEnum.equals(Installers.InstallerEnum.APK);
        new Thread(() -> {
            try {
                OkHttpClient client = new OkHttpClient.Builder().build();
                Request request = new Request.Builder()
                        .url(buildTargetUrl())
                        .build();

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (iDownloadInterface != null) iDownloadInterface.callBackDownloadException(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx reply triggers callBackDownloadError and then throws, so
                        // callBackDownloadSuccess is not called for it.
                        if (!response.isSuccessful()) {
                            if (iDownloadInterface != null) iDownloadInterface.callBackDownloadError();
                            throw new IOException("Unexpected code " + response);
                        }

                        // If reading the body or the listener's success handler throws, the same
                        // listener gets callBackDownloadException.
                        try {
                            if (iDownloadInterface != null) iDownloadInterface.callBackDownloadSuccess(response.body().string());
                        } catch (Exception e) {
                            if (iDownloadInterface != null) iDownloadInterface.callBackDownloadException(e);
                        }
                    }
                });
            } catch (Exception e) {
                if (iDownloadInterface != null) iDownloadInterface.callBackDownloadException(e);
            }
        }).start();
    }

    /**
     * This setter is named setCallBackDownloadedInterface, unlike setCallBackDownloadInterface in
     * the sibling classes.
     */
    public void setCallBackDownloadedInterface(IDownloadInterface iDownloadInterface) {
        this.iDownloadInterface = iDownloadInterface;
    }
}
