/*
 * Fetches the Google Play advertising ID on a background AsyncTask. If limit-ad-tracking is on or
 * the lookup fails, it falls back to a random all-digit ID in 8-4-4-4-12 layout. The result is
 * saved through AdvertasingManager.setAdId on the main thread and then passed to the optional
 * listener. That listener must be set with setiAdvertasingId before the task finishes, or it is
 * not notified.
 */
package alnera.ru.ctv.Advert.AdvertasingId;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Random;

public class AdvertasingId {
    private Context context;
    private String advertasingId;
    private IAdvertasingId iAdvertasingId;

    public void setiAdvertasingId(IAdvertasingId iAdvertasingId) {
        this.iAdvertasingId = iAdvertasingId;
    }

    public AdvertasingId(Context context) {
        this.context = context;
    }

    /**
     * Each call starts a new task, and every task writes the shared advertasingId field.
     */
    public void doInTask() {
        new GenerationAdvertasingIdTask().execute();
    }

    private class GenerationAdvertasingIdTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String ad_id = getAdvertastingId(context);
            // getAdvertastingId returns null both for limit-ad-tracking and for any exception, so
            // either case gets a generated ID.
            if (ad_id == null) ad_id = generateRandomAdvertisingId();
            advertasingId = ad_id;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // onPostExecute runs on the main thread after doInBackground, so advertasingId is
            // already set here.
            AdvertasingManager.setAdId(context, advertasingId);

            if (iAdvertasingId != null) iAdvertasingId.onSuccess(advertasingId);
        }
    }

    private static String getAdvertastingId(Context context) {
        try {
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (idInfo.isLimitAdTrackingEnabled()) {
                return null;
            }
            return idInfo.getId();
        } catch (Exception e) {
            return null;
        }
    }

    private static String generateRandomAdvertisingId() {
        try {
            // This builds 8 digits, then three groups of a dash plus 4 digits, then a dash plus 12
            // digits: 8+1+3*5+12 = 36 characters.
            StringBuilder ad_id = new StringBuilder(generatePathAdvertisingId(8) + "-");
            for (int i = 0; i < 3; i++) {
                ad_id.append(generatePathAdvertisingId(4));
                ad_id.append("-");
            }
            ad_id.append(generatePathAdvertisingId(12));
            return ad_id.toString();
        } catch (Exception ignore) { return "00000000-0000-0000-0000-000000000000"; }
    }

    private static String generatePathAdvertisingId(int num) {
        // Only the digits 0-9 are appended, never hex letters, and each call creates a new Random.
        Random rand = new Random();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < num; i++) {
            stringBuilder.append(rand.nextInt(10));
        }
        return stringBuilder.toString();
    }
}
