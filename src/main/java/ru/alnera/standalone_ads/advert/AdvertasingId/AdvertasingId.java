/*
 * Obtains an advertising identifier on a background thread and hands it to AdvertasingManager and
 * to an optional listener. doInTask starts a new AsyncTask. Its doInBackground queries Google Play
 * services through getAdvertastingId and, when that yields null, builds a random digit-only
 * identifier, keeping the result in advertasingId. onPostExecute then runs on the main thread,
 * stores the value and calls the listener, so setiAdvertasingId must be called before the task
 * finishes for the listener to be notified.
 */
package ru.alnera.standalone_ads.advert.AdvertasingId;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Random;

/**
 * Модуль определения идентификаторов рекламы
 */
public class AdvertasingId {

    private Context context;
    private IAdvertasingId iAdvertasingId;
    private String advertasingId;

    public void setiAdvertasingId(IAdvertasingId iAdvertasingId) {
        this.iAdvertasingId = iAdvertasingId;
    }

    public AdvertasingId(Context context) {
        this.context = context;
    }

    public void doInTask() {
        GenerationAdvertasingIdTask generationAdvertasingIdTask = new GenerationAdvertasingIdTask();
        generationAdvertasingIdTask.execute();
    }

    /**
     * Returns null both when the user has limited ad tracking and when the lookup throws, so the
     * caller cannot tell the two apart. The Play services call blocks, which is why it runs inside
     * doInBackground.
     */
    private static String getAdvertastingId(Context context) {
        try {
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if(idInfo.isLimitAdTrackingEnabled()) return null;
            else return idInfo.getId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds five digit groups of lengths 8, 4, 4, 4 and 12 joined by hyphens, e.g.
     * 12345678-1234-1234-1234-123456789012, which is 36 characters.
     */
    private static String generateRandomAdvertisingId () {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(generatePathAdvertisingId(8));
            stringBuilder.append("-");
            for (int i = 0; i < 3; i++) {
                stringBuilder.append(generatePathAdvertisingId(4));
                stringBuilder.append("-");
            }
            stringBuilder.append(generatePathAdvertisingId(12));

            return stringBuilder.toString();
        } catch (Exception e) {
            return "00000000-0000-0000-0000-000000000000";
        }
    }

    private static String generatePathAdvertisingId (int size) {
        Random random = new Random();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            stringBuilder.append(random.nextInt(10));
        }
        return stringBuilder.toString();
    }

    private class GenerationAdvertasingIdTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String result = getAdvertastingId(context);
            if (result == null) result = generateRandomAdvertisingId();
            advertasingId = result;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            AdvertasingManager.setAdId(context, advertasingId);
            if(iAdvertasingId != null) iAdvertasingId.onSuccess(advertasingId);
        }
    }
}
