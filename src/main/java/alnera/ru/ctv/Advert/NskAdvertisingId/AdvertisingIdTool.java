/*
 * Looks up the Google Play advertising ID on a background AsyncTask and passes an AdvertisingNsk
 * to an optional listener on the main thread. The AdvertisingNsk pairs the ID with a flag string.
 * The flag is "0" with the real ID, and "1" with a random all-digit 8-4-4-4-12 ID when
 * limit-ad-tracking is on or the lookup throws. Unlike AdvertasingId, nothing is saved; the result
 * exists only in the advertising field and the callback.
 */
package alnera.ru.ctv.Advert.NskAdvertisingId;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Random;

public class AdvertisingIdTool {
    private Context context;
    private AdvertisingNsk advertising;
    private IAdvertisingId iAdvertisingId;

    public void setAdvertising(IAdvertisingId iAdvertisingId) {
        this.iAdvertisingId = iAdvertisingId;
    }

    public AdvertisingIdTool(Context context) {
        this.context = context;
    }

    /**
     * Each call runs a new task. The listener is read in onPostExecute, so it must be set before
     * the task finishes to be notified.
     */
    public void doInTask() {
        new GenerationAdvertisingIdTask().execute();
    }

    private class GenerationAdvertisingIdTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Every path of getAdvertisingId returns a new AdvertisingNsk, so the listener never
            // receives a null object.
            advertising = getAdvertisingId(context);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (iAdvertisingId != null) iAdvertisingId.onSuccess(advertising);
        }
    }

    private static AdvertisingNsk getAdvertisingId(Context context) {
        try {
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (idInfo.isLimitAdTrackingEnabled()) {
                return new AdvertisingNsk(generateRandomAdvertisingId(), "1");
            }
            return new AdvertisingNsk(idInfo.getId(), "0");
        } catch (Exception e) {
            // Any exception, such as Play services being unavailable, is treated like
            // limit-ad-tracking: a random ID with flag "1".
            return new AdvertisingNsk(generateRandomAdvertisingId(), "1");
        }
    }

    private static String generateRandomAdvertisingId() {
        try {
            StringBuilder ad_id = new StringBuilder(generateRandomAdvertisingId(8) + "-");
            for (int i = 0; i < 3; i++) {
                ad_id.append(generateRandomAdvertisingId(4));
                ad_id.append("-");
            }
            ad_id.append(generateRandomAdvertisingId(12));
            return ad_id.toString();
        } catch (Exception ignore) { return "00000000-0000-0000-0000-000000000000"; }
    }

    /**
     * This int overload appends num random digits 0-9. For example, num 4 gives a string such as
     * "0372".
     */
    private static String generateRandomAdvertisingId(int num) {
        Random rand = new Random();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < num; i++) {
            stringBuilder.append(rand.nextInt(10));
        }
        return stringBuilder.toString();
    }

    public interface IAdvertisingId {
        void onSuccess(AdvertisingNsk advertisingNsk);
    }

    /**
     * Immutable pair of the ID and its flag, set once in the constructor.
     */
    public static class AdvertisingNsk {
        private final String advertisingId;
        private final String lmt;

        public AdvertisingNsk(String advertisingId, String lmt) {
            this.advertisingId = advertisingId;
            this.lmt = lmt;
        }

        public String getAdvertisingId() {
            return advertisingId;
        }

        public String getLmt() {
            return lmt;
        }
    }
}
