/*
 * Sends one tracking HTTP request per incoming intent and reports the outcome through a
 * PendingIntent supplied by the caller. onHandleIntent unpacks the extras into a TrackingHolder
 * and rejects URLs that do not start with "http". Otherwise it builds a Retrofit client with the
 * requested cookie and user-agent settings and enqueues the request. The callback maps a
 * successful HTTP status to TRACKING_RESULT_OK, and any error status, network failure or rejected
 * URL to TRACKING_RESULT_ERROR, delivered as the PendingIntent's result code. On Android 8.0 and
 * later the service also runs in the foreground from onCreate.
 */
package ru.welsavia.admodule.tracking;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.welsavia.admodule.api.RetrofitXmlClient;
import ru.welsavia.admodule.api.TrackingApi;

public class TrackingService extends IntentService {

    /**
     * Intent extra keys read by TrackingHolder.fromIntent; senders must use these exact strings,
     * including the spelling of the cookies key.
     */
    public static final String EXTRA_USER_AGENT = "user_agent";
    public static final String EXTRA_TRACKING_URL = "tracking_url";
    public static final String EXTRA_TRACKING_TYPE = "tracking_type";
    public static final String EXTRA_TRACKING_SEND_COOKIES = "traking_send_cookies";

    public static final String EXTRA_PENDING_BROADCAST = "pending_broadcast";

    /**
     * Result codes handed to PendingIntent.send, so the receiver can tell success from failure.
     */
    public static final int TRACKING_RESULT_OK = 660;
    public static final int TRACKING_RESULT_ERROR = 662;

    private static final String TAG = TrackingService.class.getSimpleName();
    private static final boolean LOCAL_LOG = false;

    private static final String BASE_URL_START = "http";

    public TrackingService() {
        super(TrackingService.class.getSimpleName());
    }

    /**
     * Does nothing when the caller supplied no PendingIntent; a cancelled PendingIntent is only
     * logged, so a gone receiver does not break the request flow.
     */
    private void sendPendingBroadcast(PendingIntent pendingBroadcast, int resultCode) {
        if (pendingBroadcast != null) {
            try {
                pendingBroadcast.send(resultCode);
            } catch (PendingIntent.CanceledException e) {
                Log.e(TAG, "Pending broadcast can't be sent because it was canceled.", e);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From API 26 a notification needs an existing channel, so the channel is registered first
        // and only then is the service promoted to the foreground with an empty-text notification
        // under id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "channel_id";
            String CHANNEL_NAME = "channel_name";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_notify_sync)
                    .setContentTitle("")
                    .setContentText("")
                    .build();
            startForeground(1, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final TrackingHolder trackingHolder = TrackingHolder.fromIntent(intent);

            if (trackingHolder.trackingUrl.startsWith(BASE_URL_START)) {
                // enqueue is asynchronous; the result arrives through the callback below after
                // onHandleIntent has already returned.
                RetrofitXmlClient.getClient(getApplicationContext(),
                        trackingHolder.trackerSendCookies, trackingHolder.userAgent)
                        .create(TrackingApi.class)
                        .trackRequest(trackingHolder.trackingUrl)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // isSuccessful covers status codes 200 to 299; any other status is
                                // reported as an error even though the server answered.
                                if (response.isSuccessful()) {
                                    sendPendingBroadcast(trackingHolder.pendingBroadcast, TRACKING_RESULT_OK);
                                } else {
                                    sendPendingBroadcast(trackingHolder.pendingBroadcast, TRACKING_RESULT_ERROR);
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // Reached when no HTTP response was obtained at all, e.g. on a
                                // network error.
                                sendPendingBroadcast(trackingHolder.pendingBroadcast, TRACKING_RESULT_ERROR);
                            }
                        });
            } else {
                sendPendingBroadcast(trackingHolder.pendingBroadcast, TRACKING_RESULT_ERROR);
            }
        }
    }

    /**
     * Snapshot of one intent's extras, read once up front so the asynchronous callback keeps using
     * the same values.
     */
    private static class TrackingHolder {
        final String userAgent;
        final String trackingUrl;
        final String trackingType;
        final PendingIntent pendingBroadcast;
        final boolean trackerSendCookies;

        private TrackingHolder(String userAgent, String trackingUrl, String trackingType,
                               PendingIntent pendingBroadcast, boolean trackerSendCookies) {
            this.userAgent = userAgent;
            this.trackingUrl = trackingUrl;
            this.trackingType = trackingType;
            this.pendingBroadcast = pendingBroadcast;
            this.trackerSendCookies = trackerSendCookies;
        }

        static TrackingHolder fromIntent(Intent intent) {
            return new TrackingHolder(
                    intent.getStringExtra(EXTRA_USER_AGENT),
                    intent.getStringExtra(EXTRA_TRACKING_URL).replaceAll("\\s", ""),
                    intent.getStringExtra(EXTRA_TRACKING_TYPE),
                    (PendingIntent) intent.getParcelableExtra(EXTRA_PENDING_BROADCAST),
                    intent.getBooleanExtra(EXTRA_TRACKING_SEND_COOKIES, false));
        }

        @Override
        public String toString() {
            return " type = " + trackingType
                    + "; trackedUrl = " + trackingUrl
                    + "; pendingBroadcast = " + pendingBroadcast
                    + "; sendCookies = " + trackerSendCookies;
        }
    }

}
