/*
 * Generates a random session id and stores it with DatConfiguration.setSsid.
 */
package dat.sdk.library.configurator.utils;

import dat.sdk.library.configurator.DatConfiguration;

import java.util.Random;

public class Utils {

    /**
     * Builds groups of 8, 4, 4, 4 and 12 random digits joined by hyphens, a 36-character id in the
     * layout of a UUID but using only the digits 0-9; if anything throws, a fixed id in the same
     * layout is stored instead.
     */
    public static void generateSsid() {
        try {
            StringBuilder result = new StringBuilder(generateRandomSessionId(8) + '-');
            final byte MAX = 3;
            for (int i = 0; i < MAX; i++) {
                result.append(generateRandomSessionId(4)).append('-');
            }
            result.append(generateRandomSessionId(12));
            DatConfiguration.setSsid(result.toString());
        } catch (Exception exception) {
            DatConfiguration.setSsid("00000000-0000-0000-0000-000000000000");
        }
    }

    private static String generateRandomSessionId(int max) {
        Random rnd = new Random();
        StringBuilder certStr = new StringBuilder();
        int i = 0;
        while (i < max) {
            certStr.append(rnd.nextInt(10));
            i++;
        }

        return certStr.toString();
    }
}
