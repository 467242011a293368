/*
 * Holds shared string constants for statistics events. These include event and setting labels,
 * store platform identifiers with TV variants, and ad placement id/name pairs. Every field is
 * public and static. Only the placement fields are final, so the others can be reassigned at
 * runtime.
 */
package alnera.ru.ctv.Statitics.Common;

public class CommonStrings {

    public static String failureEventName = "ошибка";

    public static String openEventName = "открыть";
    public static String closeEventName = "закрыть";
    public static String enableEventName = "вкл";
    public static String disableEventName = "выкл";

    public static String localTime = "местное";
    public static String moscowTime = "московское";

    public static String autoQuality = "авто";
    public static String highQuality = "высокое";
    public static String lowQuality = "низкое";

    public static String yesEventName = "да";
    public static String noEventName = "нет";

    public static String successEventName = "успешно";

    public static String swipeBrightness = "свайп яркость";
    public static String swipeSound = "свайп громкость";

    public static String systemTheme = "системная";
    public static String nightTheme = "темная";

    public static String abVariantName = "АБ тесты";

    public static String timeEventName = "время";

    public static String themeEventName = "тема";

    public static String regionEventName = "регион";

    public static String regionNotSendName = "не установлен";

    public static String qualityEventName = "качество";

    /**
     * Each platform identifier has a TV counterpart below, formed by adding ".tv".
     */
    public static String platformGetApps = "getapps";

    public static String platformHuawei = "huawei";

    public static String platformAptoide = "aptoide";

    public static String platformAndroid = "android";

    public static String platform = "платформа";

    public static String platformGetAppsTv = "getapps.tv";

    public static String platformHuaweiTv = "huawei.tv";

    public static String platformAptoideTv = "aptoide.tv";

    public static String platformAndroidTv = "android.tv";


    /**
     * Unlike autoQuality, this value is the English word.
     */
    public static String autoVideoQuality = "auto";

    /**
     * Placement ids are numeric strings, each paired with the display name on the following line;
     * "0" marks an unknown placement.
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
