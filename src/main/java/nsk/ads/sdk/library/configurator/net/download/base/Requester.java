/*
 * Runs one HTTP request per call and reports the outcome through a single download listener.
 * loadConfiguration starts a thread that enqueues the call on the given OkHttpClient, and OkHttp's
 * callback sends failures, non-2xx responses and the body text to the listener's matching method.
 * The listener is read only when each callback fires, so setDownloadInterface can set or replace
 * it at any time, and with no listener set no outcome is reported.
 */
package nsk.ads.sdk.library.configurator.net.download.base;

import java.io.IOException;

import nsk.ads.sdk.library.configurator.interfaces.IDownloadInterface;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Requester {
    private IDownloadInterface iDownloadInterface;

    public void loadConfiguration(OkHttpClient okHttpClient, Request request) {
        // The thread only enqueues; the request runs asynchronously and its callbacks arrive on an
        // OkHttp thread, not on this one.
        new Thread(() -> {
            try {
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (iDownloadInterface != null) {
                            iDownloadInterface.callBackDownloadException(e);
                        }
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // isSuccessful is true only for status codes 200 to 299, so a 404, for
                        // example, goes to callBackDownloadError with the response text.
                        if (!response.isSuccessful()) {
                            if (iDownloadInterface != null) {
                                iDownloadInterface.callBackDownloadError(call, "Unexpected code " + response);
                            }
                            response.close();
                            throw new IOException("Unexpected code " + response);
                        } else {
                            // Получение строки ответа
                            try {
                                // Reads the whole body into memory; a failure while reading is
                                // passed to callBackDownloadException together with the call.
                                String responseMessage = response.body().string();
                                if (iDownloadInterface != null) {
                                    iDownloadInterface.callBackDownloadSuccess(call, responseMessage);
                                }
                                response.close();
                            } catch (Exception e) {
                                if (iDownloadInterface != null) {
                                    response.close();
                                    iDownloadInterface.callBackDownloadException(call, e);
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Catches exceptions thrown while creating or enqueueing the call and reports them
                // through the variant that takes no call.
                if (iDownloadInterface != null) {
                    iDownloadInterface.callBackDownloadException(e);
                }
            }
        }).start();
    }

    public void setDownloadInterface(IDownloadInterface iDownloadInterface) {
        this.iDownloadInterface = iDownloadInterface;
    }
}
