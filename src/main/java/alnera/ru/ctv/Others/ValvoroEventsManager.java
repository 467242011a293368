/*
 * Initializes the ValvoroTv events library once. It passes tech data built from the region preset,
 * device id, default user agent, gaid, user minutes converted to seconds and TV mode, plus an XLHD
 * agent value. After initialization, region changes are pushed to the library and kept in the
 * static region field.
 */
package alnera.ru.ctv.Others;

import android.content.Context;

import alnera.ru.data.client.ApiClient;
import alnera.ru.domain.ManualDI;
import alnera.ru.domain.PresetsRepository;

import tv.alnera.vitrinaevents.ValvoroTv;
import tv.alnera.vitrinaevents.data.data.TechDataValvoroTv;

public class ValvoroEventsManager {
    private static String region;

    /**
     * Runs only once, until ValvoroTv is initialized. Later calls do nothing, even with a
     * different gaid.
     */
    public static void build(Context context, String gaid) {
        if (!ValvoroTv.isInitialized) {
            PresetsRepository presetsRepository = ManualDI.providePresetsRepository(context);

            // The region is stored in the static field so that later updates through
            // updateUserRegionIfNeeded replace the same shared value.
            region = presetsRepository.getIsoRegion();

            // getUserMinutes returns a string, which is parsed and multiplied by 60, so "5" gives
            // 300. A non-numeric value makes parseLong throw NumberFormatException.
            new ValvoroTv.Builder()
                    .setTechData(new TechDataValvoroTv(
                            context,
                            region,
                            UserAgent.getDeviceId(context),
                            null,
                            ApiClient.getDefaultUserAgent(context),
                            gaid,
                            Long.parseLong(presetsRepository.getUserMinutes()) * 60L,
                            ManualDI.provideTvMode(context))
                    )
                    .setXLhdAgent(UserAgent.getXLHDAgent(context))
                    .build();
        }
    }

    public static void updateUserRegionIfNeeded(String region) {
        // Calls made before initialization are dropped; build later reads the region from presets
        // instead.
        if (ValvoroTv.isInitialized) {
            ValvoroEventsManager.region = region;
            ValvoroTv.setUserRegion(region);
        }
    }
}
