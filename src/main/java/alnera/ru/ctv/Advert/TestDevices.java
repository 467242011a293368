/*
 * Holds one public static array of six device identifier strings for other code to read.
 */
package alnera.ru.ctv.Advert;

public class TestDevices {

    /**
     * Public and not final, so any caller can replace the array or change its entries.
     */
    public static String[] ads_device_test_id = {
            "67442861E814174379A6D8655F1787DE",
            "B0EBDE271BFC0F6862A0294A15AE794C",
            "2B19AF53CF23D575BC48BC0608F32C07",
            "4d4b356dcbbcee78",
            "0D6F251584C8ABB0E5D0BDDB5993D938",
            "AA26C29C933F0D0EAD8BCA7C85562787",
    };
}
