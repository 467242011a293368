/*
 * Builds a session id from random decimal digits in 8-4-4-4-12 groups and stores it through
 * NskConfiguration.setSsid; if building it throws, a fixed zero-filled id is stored instead.
 */
package nsk.ads.sdk.library.configurator.utils;

import java.util.Random;

import nsk.ads.sdk.library.configurator.NskConfiguration;

public class Utils {

    // Builds a UUID-shaped session id (8-4-4-4-12) made of random digits
    public static void generateSsid(){
        try {
            StringBuilder stringBuilder = new StringBuilder(generateRandomSessionId(8) + "-");
            // A dash follows each of the three 4-digit groups, so the last 12-digit group has no
            // trailing dash, e.g. 12345678-1234-1234-1234-123456789012.
            for (int i = 0; i < 3; i++) {
                stringBuilder.append(generateRandomSessionId(4));
                stringBuilder.append("-");
            }
            stringBuilder.append(generateRandomSessionId(12));
            NskConfiguration.setSsid(stringBuilder.toString());
        } catch ( Exception e){
            NskConfiguration.setSsid("00000000-0000-0000-0000-000000000000");
        }
    }

    /**
     * Each character is a decimal digit from 0 to 9, never a hex letter, and each call creates its
     * own Random.
     */
    private static String generateRandomSessionId(int lengthOfString){
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lengthOfString; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
