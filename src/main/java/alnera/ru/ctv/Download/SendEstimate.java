/*
 * Posts a user rating together with a device id, e-mail and comment, fire-and-forget: both
 * callbacks are empty, so the caller never learns the outcome. Nothing at all is sent when the
 * installer is APK.
 */
package alnera.ru.ctv.Download;

import android.net.Uri;

import java.io.IOException;

import alnera.ru.ctv.Billing.Installers;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SendEstimate {

    private static String buildTargetUrl() {
        return new Uri.Builder()
                .scheme("https")
                .authority("lists.example")
                .appendEncodedPath("api/v1/rating")
                .build()
                .toString();
    }

    public static void sendEstimate(String value, String deviceID, String email, String comment, String userAgent, Installers.InstallerEnum installerEnum) {
        // Returns before any request is built or sent when the installer is APK.
        if (installerEnum.equals(Installers.InstallerEnum.APK)) return;

        // Any exception while building the form, request or call, such as a form value the builder
        // rejects, is only printed, and no rating is sent.
        try {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("value", value);
            builder.add("comment", comment);
            builder.add("email", email);
            builder.add("dvid", deviceID);
            FormBody formBody = builder.build();
            Request request = new Request.Builder()
                    .header("User-Agent", userAgent)
                    .url(buildTargetUrl())
                    .post(formBody)
                    .build();
            final OkHttpClient httpClient = new OkHttpClient.Builder().build();
            // enqueue sends the request off the calling thread; the empty callbacks ignore both
            // success and failure.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
