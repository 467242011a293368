/*
 * Sends a fire-and-forget GET to a pixel URL after filling its {session_id} and {pr} placeholders,
 * then passes the caller's values back to the registered IPixelLoader. Success and failure end in
 * the same callback, so the listener learns only that the request finished.
 */
package ru.alnera.standalone_ads.pixel_ads;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ru.alnera.standalone_ads.StandaloneAdsManager;

public class PixelLoader {

    private Call mCall;
    private IPixelLoader iPixelLoader;

    /**
     * Connect, write and read each give up after 10 seconds, and a timeout lands in onFailure.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public void loadPixel(String pixelUrl, final String statisticInfo,
                          final boolean allowNotTargetPixel, final String owner, final int id) {

        Request request = new Request.Builder()
                .url(replaceSessionIdAndPr(pixelUrl))
                .build();
        // Only the latest call is kept, so cancel() stops only the most recent request.
        mCall = okHttpClient.newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This runs on an OkHttp worker thread, and the listener is read when the answer
                // arrives, not when the request was made.
                if (iPixelLoader != null) {
                    iPixelLoader.onPixelAnswer(statisticInfo, allowNotTargetPixel, owner, id);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read, so closing it here releases the connection.
                response.close();
                if (iPixelLoader != null) {
                    iPixelLoader.onPixelAnswer(statisticInfo, allowNotTargetPixel, owner, id);
                }
            }
        });
    }

    public void cancel() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    private String replaceSessionIdAndPr(String url) {
        // String.replace swaps every occurrence of each placeholder, and each request gets a new
        // session id.
        return url.replace("{session_id}", generateSessionId()).replace("{pr}", StandaloneAdsManager.pr_ima);
    }

    private String generateSessionId() {
        String sessionId = "session";
        try {
            sessionId = "" + UUID.randomUUID();
            // Removes the four hyphens from the 36-character UUID text, which leaves 32 hex
            // characters.
            sessionId = sessionId.replaceAll("[^\\da-zA-Z]", "");
        } catch (Exception e) {
            sessionId = "session" + (int) (Math.random() * Integer.MAX_VALUE);
        }
        return sessionId;
    }

    public void setPixelLoader(IPixelLoader iPixelLoader){
        this.iPixelLoader = iPixelLoader;
    }
}
