/*
 * Looks up the device's Google advertising ID off the main thread and hands it, with a
 * limit-ad-tracking flag, to a listener. doInTask starts an AsyncTask whose background step stores
 * the result in the shared advertising field; its post-execute step then runs on the main thread
 * and passes that field to the listener. If tracking is limited or the lookup throws, a random
 * 8-4-4-4-12 string of decimal digits replaces the real ID and lmt becomes "1". The listener is
 * read only when the task finishes, so it must be set before then or the result is dropped.
 */
package dat.sdk.libsettings.advertisingIdtool;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Random;

public class AdvertisingIdTool {

    public void setAdvertising(IAdvertisingId iAdvertisingId) {
        this.iAdvertisingId = iAdvertisingId;
    }

    private IAdvertisingId iAdvertisingId;
    private Advertising advertising;
    private final Context context;

    public AdvertisingIdTool(Context context) {
        this.context = context;
    }

    /**
     * Each call starts a new task, and every task writes the same advertising field.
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
            // getAdvertisingIdInfo blocks on a service call, which is why it runs here and not on
            // the main thread.
            advertising = getAdvertisingId(context);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            if (iAdvertisingId != null) iAdvertisingId.onSuccess(advertising);
        }
    }

    private static Advertising getAdvertisingId(Context context) {
        // lmt stays "0" only when the real ID is returned; both other paths set it to "1".
        String lmt = "0";
        String advertisingId;
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adInfo.isLimitAdTrackingEnabled()) {
                lmt = "1";
                advertisingId = generateRandomAdvertisingId();
            } else {
                advertisingId = adInfo.getId();
            }
        } catch (Exception e) {
            lmt = "1";
            advertisingId = generateRandomAdvertisingId();
        }

        return new Advertising(advertisingId, lmt);
    }

    private static String generateRandomAdvertisingId() {

        try {
            // Builds groups of 8, 4, 4, 4 and 12 digits joined by dashes, e.g.
            // 12345678-0123-4567-8901-234567890123, 36 characters in the shape of a UUID.
            StringBuilder advertisingId = new StringBuilder(generateRandomAdvertisingId(8) + "-");
            int count = 0, limit = 3;
            while (count < limit) {
                advertisingId.append(generateRandomAdvertisingId(4)).append("-");
                count++;
            }

            advertisingId.append(generateRandomAdvertisingId(12));
            return advertisingId.toString();

        } catch (Exception e) {
            return "00000000-0000-0000-0000-000000000000";
        }
    }

    private static String generateRandomAdvertisingId(int size) {

        Random rand = new Random();
        StringBuilder randomString = new StringBuilder();
        int i = 0;
        while (i < size) {
            randomString.append(rand.nextInt(10));
            i++;
        }
        return randomString.toString();
    }

    public static class Advertising {
        private final String advertisingId;
        private final String lmt;

        public Advertising(String advertisingId, String lmt) {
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

    public interface IAdvertisingId {
        void onSuccess(Advertising advertising);
    }
}
