/*
 * Measures the gap between a channels start time and a watch start time and reports it, in
 * half-second steps, as one analytics event. sendStartWatchDelay hands the arithmetic to
 * getSecondsDelay and drops negative results.
 */
package alnera.ru.ctv.Statitics;

import java.util.HashMap;
import java.util.Map;

import tv.alnera.limemetrica.LimeMetrica;

public class StartWatchDelayStatistic {

    public static void sendStartWatchDelay(long start_channels_time, long start_watch_time) {
        // A start_channels_time of exactly 1 ends the call without reporting.
        if (start_channels_time == 1) {
            return;
        }
        try {
            double seconds_delay = getSecondsDelay(start_channels_time, start_watch_time);
            Map<String, Object> eventAttributes = new HashMap<>();
            eventAttributes.put("\u0432\u0440\u0435\u043c\u044f \u0441\u0442\u0430\u0440\u0442\u0430", String.valueOf(seconds_delay));
            if (seconds_delay >= 0) {
                LimeMetrica.reportEvent("\u0417\u0430\u0434\u0435\u0440\u0436\u043a\u0430 \u0441\u0442\u0430\u0440\u0442\u0430 \u043f\u0440\u043e\u0441\u043c\u043e\u0442\u0440\u0430", eventAttributes);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static double getSecondsDelay(long start_channels_time, long start_watch_time) {
        long delay_milliseconds = start_watch_time - start_channels_time;
        if (delay_milliseconds < 0) {
            // This -1.0 is what makes sendStartWatchDelay skip the event.
            return -1.0;
        }

        // rounded down to whole half seconds
        int result_delay = (int) (delay_milliseconds / 500);
        // For example, 1,740 ms gives 1740 / 500 = 3, and 3 * 0.5 = 1.5 seconds.
        return result_delay * 0.5;
    }
}
