/*
 * Resolves the advertising identifier together with a limit-ad-tracking flag on a background
 * thread, and passes both to an optional listener as an AdvertisingNsk. doInTask starts a new
 * AsyncTask. Its doInBackground stores getAdvertisingId's result in the shared advertising field,
 * and onPostExecute, on the main thread, hands that result to the IAdvertisingId callback if one
 * was set. A value is always produced: either the real identifier with lmt "0", or a random
 * digit-only identifier with lmt "1".
 */
package ru.alnera.standalone_ads.advert.NskAdvertisingId;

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

    public void doInTask() {
        GenerationAdvertisingIdTask generationAdvertasingIdTask = new GenerationAdvertisingIdTask();
        generationAdvertasingIdTask.execute();
    }

    /**
     * Falls back to a random identifier with lmt "1" in two cases: when the user has limited ad
     * tracking, and when the Play services lookup throws. Only an unrestricted, successful lookup
     * returns the real id with lmt "0".
     */
    private static AdvertisingNsk getAdvertisingId(Context context) {
        try {
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            boolean isLimitAdTrackingEnabled = idInfo.isLimitAdTrackingEnabled();
            if (isLimitAdTrackingEnabled) {
                String advertisingId = generateRandomAdvertisingId();
                String lmt = "1";
                return new AdvertisingNsk(advertisingId, lmt);
            } else {
                String lmt = "0";
                return new AdvertisingNsk(idInfo.getId(), lmt);
            }
        } catch (Exception e) {
            String advertisingId = generateRandomAdvertisingId();
            String lmt = "1";
            return new AdvertisingNsk(advertisingId, lmt);
        }
    }

    /**
     * Concatenates digit groups of lengths 8, 4, 4, 4 and 12 with hyphens, giving a 36-character
     * string. Each group comes from the size overload below.
     */
    private static String generateRandomAdvertisingId() {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(generateRandomAdvertisingId(8));
            stringBuilder.append("-");
            for (int i = 0; i < 3; i++) {
                stringBuilder.append(generateRandomAdvertisingId(4));
                stringBuilder.append("-");
            }
            stringBuilder.append(generateRandomAdvertisingId(12));

            return stringBuilder.toString();
        } catch (Exception e) {
            return "00000000-0000-0000-0000-000000000000";
        }
    }

    /**
     * Appends size random decimal digits, one int per step, so size 4 gives something like "0371".
     * Leading zeros are kept because each digit is appended as text.
     */
    private static String generateRandomAdvertisingId (int size) {
        Random random = new Random();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            stringBuilder.append(random.nextInt(10));
        }
        return stringBuilder.toString();
    }

    private class GenerationAdvertisingIdTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            advertising = getAdvertisingId(context);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (iAdvertisingId != null) iAdvertisingId.onSuccess(advertising);
        }
    }

    /**
     * Immutable pair of the identifier and the limit-ad-tracking flag, held as the string "1" or
     * "0" exactly as getAdvertisingId sets it.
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

    public interface IAdvertisingId {
        void onSuccess(AdvertisingNsk advertising);
    }
}
