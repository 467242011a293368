/*
 * Holds shared string values for settings labels, statistics event names and values, platform
 * names and ad placement ids and names. Most are Russian display words, while the quality value
 * "auto" and the platform names are ASCII. Only the placement pairs are final; the other fields
 * are plain static fields that code can reassign at run time.
 */
package alnera.ru.ctv.Constants;

public class CommonStrings {

    // theme
    public static String lightTheme = "светлая";
    public static String nightTheme = "темная";
    public static String systemTheme = "системная";

    //qualities
    public static String highQuality = "высокое";
    public static String lowQuality = "низкое";
    public static String autoQuality = "авто";
    /**
     * The ASCII "auto" is kept apart from the localized autoQuality, so video settings and
     * displayed labels can differ.
     */
    public static String autoVideoQuality = "auto";

    // swipe on player
    public static String swipeSound = "свайп громкость";
    public static String swipeBrightness = "свайп яркость";

    // events for stats
    public static String closeEventName = "закрыть";
    public static String openEventName = "открыть";
    public static String qualityEventName = "качество";
    public static String languageEventName = "язык";
    public static String regionEventName = "регион";
    /**
     * Stands in as the region value when no region has been set.
     */
    public static String regionNotSendName = "не установлен";
    public static String noEventName = "нет";
    public static String yesEventName = "да";
    public static String successEventName = "успешно";
    public static String failureEventName = "ошибка";
    public static String themeEventName = "тема";
    public static String timeEventName = "время";
    public static String enableEventName = "вкл";
    public static String disableEventName = "выкл";

    // platforms
    public static String platform = "платформа";
    public static String platformAndroid = "android";
    public static String platformGetApps = "getapps";
    public static String platformHuawei = "huawei";
    /**
     * Each TV platform value is the matching store value with ".tv" appended, for example "huawei"
     * becomes "huawei.tv".
     */
    public static String platformAndroidTv = "android.tv";
    public static String platformGetAppsTv = "getapps.tv";
    public static String platformHuaweiTv = "huawei.tv";
    public static String platformAptoide = "aptoide";
    public static String platformAptoideTv = "aptoide.tv";

    public static String abVariantName = "АБ тесты";

    public static String localTime = "местное";
    public static String moscowTime = "московское";

    /**
     * Each placement id is a numeric string, "0" to "3", paired with the name constant just below
     * it.
     */
    public static final String unknownPlacementId = "0";
    public static final String unknownPlacementName = "Неизвестно";

    public static final String prerollPlacementId = "1";
    public static final String prerollPlacementName = "Преролл";

    public static final String postrollPlacementId = "2";
    public static final String postrollPlacementName = "Постролл";

    public static final String bannerPlacementId = "3";
    public static final String bannerPlacementName = "Баннер";
}
