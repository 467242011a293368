/*
 * Fires tracking-pixel GET requests asynchronously through OkHttp and reports back through
 * IPixelLoader. Before each request, the URL's {session_id} and {pr} placeholders are filled in. A
 * failure and a response both pass the same arguments to the callback, with idAds as the result,
 * so the caller cannot tell them apart, and the response body is never read. The callbacks run on
 * an OkHttp background thread, not the main thread. Only the latest Call is kept, so cancel()
 * stops the most recent request only.
 */
package alnera.ru.ctv.StandaloneAds.PixelAds;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import ru.alnera.ads.utils.AdsUrlTools;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PixelLoader {
    /**
     * Each of connect, write and read may take at most 10 seconds before onFailure is called.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    /**
     * Overwritten by each loadPixel, so earlier requests can no longer be cancelled.
     */
    private Call call;
    private IPixelLoader iPixelLoader;

    public void loadPixel(String in_url, String idAds, boolean isTarget, String blockId, int nSort) {
        Request request = new Request.Builder()
                .url(replaceSessionIdAndPr(in_url))
                .build();
        call = okHttpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(iPixelLoader != null) {
                    iPixelLoader.onPixelAnswer(idAds, isTarget, blockId, nSort);
                }
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // Closed at once to release the connection, since only completion matters and not
                // the body.
                response.close();
                if(iPixelLoader != null) {
                    iPixelLoader.onPixelAnswer(idAds, isTarget, blockId, nSort);
                }
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    private String replaceSessionIdAndPr(String in_url) {
        // Each request gets a fresh session id, and {pr} is filled from the shared
        // page id of the ad library (AdsUrlTools).
        in_url = in_url.replace("{session_id}", generateSessionId());
        in_url = in_url.replace("{pr}", AdsUrlTools.INSTANCE.getPrima());
        return in_url;
    }

    private String generateSessionId() {
        String session_id;
        try{
            session_id = UUID.randomUUID() + "";
            // Strips the hyphens, so a 36-character UUID string becomes 32 hex characters.
            session_id = session_id.replaceAll("[^\\da-zA-Z]", "");
        } catch (Exception ex) {
            // Fallback id made of "session" and a random non-negative int below Integer.MAX_VALUE.
            session_id = "session" + (int)(Math.random() * Integer.MAX_VALUE);
        }
        return session_id;
    }

    public void setPixelLoader(IPixelLoader iPixelLoader) {
        this.iPixelLoader = iPixelLoader;
    }
}
