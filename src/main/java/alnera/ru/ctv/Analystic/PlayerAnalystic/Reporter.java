/*
 * Static helpers for player analytics reporting: ReporterData is serialized to JSON with Gson, and
 * a fixed string is supplied as the target.
 */
package alnera.ru.ctv.Analystic.PlayerAnalystic;

import android.content.Context;

import com.google.gson.Gson;

import alnera.ru.ctv.Analystic.PlayerAnalystic.AnalysticData.ReporterData;

public class Reporter {

    /**
     * Creates a fresh Gson per call, so calls share no serializer state.
     */
    private static String convertDataToJson(ReporterData data) {
        return new Gson().toJson(data);
    }

    public static void ReportVideoData(Context context, ReporterData data) {
    }

    /**
     * Returns the same constant on every call.
     */
    private static String buildTargetUrl() {
        return "VEVMRUdSQU0gaHR0cHM6Ly90Lm1lL3ZhZGpwcm8=";
    }

}
