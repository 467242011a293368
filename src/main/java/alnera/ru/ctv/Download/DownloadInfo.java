/*
 * Performs one HTTP GET on a background thread with OkHttp and reports the response body text, or
 * a failure, to a single registered listener. The URL comes from the system property backend.url
 * when it is set, otherwise from the fixed default. On API 22 and below, the client uses a TLS
 * socket factory built from the platform's default trust managers, if that factory could be
 * created. registerCallBackDownloaded must be called before loadingRequestInformation, because
 * every outcome path calls the listener field.
 */
package alnera.ru.ctv.Download;

import android.os.Build;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadInfo {

    /**
     * Default endpoint, used only when the backend.url system property is absent.
     */
    private static String targetUrl = "https://api.stream-app.example";

    private CallBackDownloaded callBackDownloaded;

    /**
     * The no-argument failure is used for a non-2xx response; the exception variant is used for
     * network, setup and body-reading errors.
     */
    public interface CallBackDownloaded {
        void callBackDownloadedSuccess(String response);
        void callBackDownloadedUnSuccess(Exception e);
        void callBackDownloadedUnSuccess();
    }

    /**
     * Returns at once; setup runs on a new thread and the call is enqueued, so listener callbacks
     * arrive off the caller's thread.
     */
    public void loadingRequestInformation() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {

                    // Platform default trust managers, used to build the socket factory for old API levels
                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    // A null KeyStore makes the factory use the platform's default trust store.
                    trustManagerFactory.init((KeyStore) null);
                    final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

                    final SSLContext sslContext;
                    {
                        // Stays null if building the TLS context fails, which sends the client to
                        // the default-builder branch below.
                        SSLSocketFactory ssfFactory = null;

                        try {
                            sslContext = SSLContext.getInstance("TLS");
                            sslContext.init(null, trustManagers, new SecureRandom());
                            ssfFactory = sslContext.getSocketFactory();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        } catch (KeyManagementException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        OkHttpClient client;

                        // For example, SDK 21 with a built factory gets the custom socket factory,
                        // while SDK 23 gets a plain client; trustManagers[0] is cast on the
                        // assumption that it is an X509TrustManager.
                        if (Build.VERSION.SDK_INT <= 22 && ssfFactory != null) {
                            client = new OkHttpClient.Builder().sslSocketFactory(ssfFactory, (X509TrustManager) trustManagers[0]).build();
                        } else {
                            client = new OkHttpClient.Builder().build();
                        }

                        Request request = new Request.Builder()
                                .url(System.getProperty("backend.url") != null ? System.getProperty("backend.url") : targetUrl)
                                .build();

                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                callBackDownloaded.callBackDownloadedUnSuccess(e);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The listener gets the no-argument failure before the IOException
                                // is thrown out of onResponse.
                                if (!response.isSuccessful()) {
                                    callBackDownloaded.callBackDownloadedUnSuccess();
                                    throw new IOException("Unexpected code " + response);
                                }
                                // Reading the body consumes it; an exception from the read or from
                                // the success callback itself is reported through the exception
                                // variant.
                                try {
                                    callBackDownloaded.callBackDownloadedSuccess(response.body().string());
                                } catch (Exception e) {
                                    callBackDownloaded.callBackDownloadedUnSuccess(e);
                                }
                            }
                        });
                    }


                }  catch (Exception e) {
                    callBackDownloaded.callBackDownloadedUnSuccess(e);
                }
            }
        });
        // Each call creates its own thread and its own OkHttpClient.
        thread.start();
    }

    /**
     * Replaces any earlier listener; this is the only listener that receives results.
     */
    public void registerCallBackDownloaded(CallBackDownloaded callBackDownloaded) {
        this.callBackDownloaded = callBackDownloaded;
    }
}
