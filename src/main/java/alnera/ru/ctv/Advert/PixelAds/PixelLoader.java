/*
 * Sends an HTTP GET to a pixel URL through OkHttp, after filling the {session_id} and {pr}
 * placeholders, and reports completion through the registered IPixelLoader. The caller's event,
 * cache_breaker, token and counter are captured by the callback and handed back unchanged, so the
 * listener can tell which pixel finished. Success and failure are reported the same way. The
 * listener must be set before the request completes, because a null listener is skipped without
 * notice.
 */
package alnera.ru.ctv.Advert.PixelAds;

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
    private IPixelLoader iPixelLoader;
    /**
     * Only the most recently started call is kept, so cancel() aborts just that one; earlier calls
     * from repeated loadPixel invocations keep running.
     */
    private Call call;

    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public void loadPixel(String pixelUrl, String event, boolean cache_breaker, String token, int counter) {
        final Request request = new Request.Builder()
                .url(replaceSessionIdAndPr(pixelUrl))
                .build();

        call = okHttpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs enqueue callbacks on its own background thread, so the listener is
                // not called on the UI thread.
                if (iPixelLoader != null)
                    iPixelLoader.onPixelAnswer(event, cache_breaker, token, counter);
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // The response body is not read; it is closed at once.
                response.close();
                if (iPixelLoader != null)
                    iPixelLoader.onPixelAnswer(event, cache_breaker, token, counter);
            }
        });
    }

    public void cancel() {
        if (call != null)
            call.cancel();
    }

    private String replaceSessionIdAndPr(String in_url) {
        return in_url.replace("{session_id}", generateSessionId())
                .replace("{pr}", AdsUrlTools.INSTANCE.getPrima());
    }

    /**
     * A random UUID with its dashes stripped gives 32 hex characters; the numeric fallback is used
     * only if UUID generation throws.
     */
    private String generateSessionId() {
        try {
            return ("" + UUID.randomUUID()).replaceAll("[^\\da-zA-Z]", "");
        } catch (Exception e) {
            return "session" + ((int) (Math.random() * Integer.MAX_VALUE));
        }
    }

    public void setPixelLoader(IPixelLoader iPixelLoader) {
        this.iPixelLoader = iPixelLoader;
    }
}
