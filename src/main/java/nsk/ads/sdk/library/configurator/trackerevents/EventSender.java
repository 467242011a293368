/*
 * Turns a tracker url into an asynchronous GET on one static OkHttpClient shared by every
 * instance, and routes the result to the single listener held by the instance. A url the request
 * builder rejects and a network failure both go through failed with code 0; an HTTP response goes
 * to onSuccess or onError by its status. Either path sends the detailed onError only when
 * monitoring params are given and the listener also implements the nsk IEventSenderInterface;
 * otherwise the plain dat callback is used.
 */
package nsk.ads.sdk.library.configurator.trackerevents;

import java.io.IOException;

import dat.sdk.library.configurator.enums.TrackerEnum;
import dat.sdk.library.configurator.interfaces.IEventSenderInterface;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.MonitoringParams;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends one tracker url (GET, asynchronous) and reports the outcome to the listener; a listener
 * that takes monitoring data gets the url and response code of a failure. Shared by nsk and dat.
 */
public class EventSender {
    /**
     * One client for all senders, so requests share its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private IEventSenderInterface eventListener;

    public void setEventListener(IEventSenderInterface eventListener) {
        this.eventListener = eventListener;
    }

    public void sendEvent(String url, TrackerEnum trackerEnum) {
        // Without monitoring params every error falls back to the plain listener callbacks.
        sendEvent(url, trackerEnum, null);
    }

    public void sendEvent(final String url, final TrackerEnum trackerEnum, final MonitoringParams monitoringParams) {
        final Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            NLog.printEvent("Bad tracker url " + url + ": " + e.getMessage());
            // Reported synchronously on the caller's thread, unlike the enqueued paths, which run
            // on OkHttp's dispatcher threads.
            failed(trackerEnum, e, url, 0, monitoringParams);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(trackerEnum, e, url, 0, monitoringParams);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Code and success are read before close, which releases the connection; the body
                // is never read.
                int code = response.code();
                boolean ok = response.isSuccessful();
                response.close();
                // Read once into a local, so a listener replaced between the null check and the
                // call cannot turn null in between.
                IEventSenderInterface listener = eventListener;
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onSuccess(trackerEnum);
                } else if (monitoringParams != null && listener instanceof nsk.ads.sdk.library.configurator.interfaces.IEventSenderInterface) {
                    ((nsk.ads.sdk.library.configurator.interfaces.IEventSenderInterface) listener)
                            .onError(trackerEnum, url, code, monitoringParams);
                } else {
                    listener.onError(trackerEnum);
                }
            }
        });
    }

    /**
     * code is 0 on every path that reaches here, since no HTTP status exists for these failures.
     */
    private void failed(TrackerEnum trackerEnum, Exception e, String url, int code, MonitoringParams monitoringParams) {
        IEventSenderInterface listener = eventListener;
        if (listener == null) {
            return;
        }
        if (monitoringParams != null && listener instanceof nsk.ads.sdk.library.configurator.interfaces.IEventSenderInterface) {
            ((nsk.ads.sdk.library.configurator.interfaces.IEventSenderInterface) listener)
                    .onError(trackerEnum, e, url, code, monitoringParams);
        } else {
            listener.onError(trackerEnum, e);
        }
    }
}
