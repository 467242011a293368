/*
 * Holds a fixed set of language entries as one shared instance, each entry pairing a display name
 * with a short language code. Callers reach the entries only through INSTANCE and its getters,
 * which return the same stored objects on every call. Fifteen of the entries are also grouped in
 * one shared mutable list. Russian, English, Portuguese, French, Arabic, Turkish, Spanish, Hindi
 * and Swahili stay outside that list. Nothing here changes after class loading, except that
 * callers can change the grouped list through its getter.
 */
package alnera.ru.common.utils.language;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import alnera.ru.common.models.language.LanguageData;

import org.jetbrains.annotations.NotNull;

/**
 * Records the stability the Compose compiler inferred; the class has no type parameters, so the
 * mask is 0.
 */
@StabilityInferred(parameters = 0)
public final class LanguagesList {

    /**
     * This is the sole instance, because the private constructor below stops any other from being
     * made, so every caller shares these entries.
     */
    @NotNull
    public static final LanguagesList INSTANCE = new LanguagesList();

    /**
     * Each entry is built once when the class loads, and every getter below hands out that same
     * object.
     */
    @NotNull
    private static final LanguageData RUSSIAN = new LanguageData("Русский", "ru");
    @NotNull
    private static final LanguageData ENGLISH = new LanguageData("English", "en");
    @NotNull
    private static final LanguageData PORTUGUESE = new LanguageData("Português","pt");
    @NotNull
    private static final LanguageData FRENCH = new LanguageData("Français", "fr");
    @NotNull
    private static final LanguageData ARABIC = new LanguageData("العربية", "ar");
    @NotNull
    private static final LanguageData TURKISH = new LanguageData("Türkçe", "tr");
    @NotNull
    private static final LanguageData BELARUSIAN = new LanguageData("", "be");
    @NotNull
    private static final LanguageData UKRAINIAN = new LanguageData("", "uk");
    @NotNull
    private static final LanguageData KAZAKH = new LanguageData("", "kk");
    @NotNull
    private static final LanguageData KYRGYZ = new LanguageData("Кыргыз", "ky");
    @NotNull
    private static final LanguageData ARMENIAN = new LanguageData("", "hy");
    @NotNull
    private static final LanguageData TAJIK = new LanguageData("", "tg");
    @NotNull
    private static final LanguageData MOLDAVIAN = new LanguageData("", "mo");
    @NotNull
    private static final LanguageData UZBEK = new LanguageData("O'zbek", "uz");
    @NotNull
    private static final LanguageData GEORGIAN = new LanguageData("", "ka");
    @NotNull
    private static final LanguageData AZERBAIJANI = new LanguageData("", "az");
    @NotNull
    private static final LanguageData LATVIAN = new LanguageData("", "lv");
    @NotNull
    private static final LanguageData LITHUANIAN = new LanguageData("", "lt");
    @NotNull
    private static final LanguageData ESTONIAN = new LanguageData("", "et");
    @NotNull
    private static final LanguageData TURKMEN = new LanguageData("", "tk");
    @NotNull
    private static final LanguageData BULGARIAN = new LanguageData("", "bg");
    /**
     * Static fields initialise in source order, so this list must stay declared after the fifteen
     * constants it holds. The order written here is the order callers see when they iterate it.
     */
    @NotNull
    private static final ArrayList<LanguageData> LOOKS_LIKE_RUSSIAN = CollectionsKt.arrayListOf(
            BELARUSIAN,
            UKRAINIAN,
            KAZAKH,
            KYRGYZ,
            ARMENIAN,
            TAJIK,
            MOLDAVIAN,
            UZBEK,
            GEORGIAN,
            AZERBAIJANI,
            LATVIAN,
            LITHUANIAN,
            ESTONIAN,
            TURKMEN,
            BULGARIAN
    );

    /**
     * These three are declared after the grouped list and are not part of it.
     */
    @NotNull
    private static final LanguageData SPANISH = new LanguageData("Español", "es");
    @NotNull
    private static final LanguageData HINDI = new LanguageData("हिंदी", "hi");
    @NotNull
    private static final LanguageData SWAHILI = new LanguageData("Kiswahili", "sw");

    // Stability marker read by the Compose compiler
    public static final int $stable = 8;

    /**
     * Private, so INSTANCE is the only way in.
     */
    private LanguagesList() {}

    /**
     * Returns the stored object itself, so repeated calls give the same instance and identity
     * comparisons between entries hold.
     */
    @NotNull
    public final LanguageData getRUSSIAN() {
        return RUSSIAN;
    }

    @NotNull
    public final LanguageData getENGLISH() {
        return ENGLISH;
    }

    @NotNull
    public final LanguageData getPORTUGUESE() {
        return PORTUGUESE;
    }

    @NotNull
    public final LanguageData getFRENCH() {
        return FRENCH;
    }

    @NotNull
    public final LanguageData getARABIC() {
        return ARABIC;
    }

    @NotNull
    public final LanguageData getTURKISH() {
        return TURKISH;
    }

    @NotNull
    public final LanguageData getBELARUSIAN() {
        return BELARUSIAN;
    }

    @NotNull
    public final LanguageData getUKRAINIAN() {
        return UKRAINIAN;
    }

    @NotNull
    public final LanguageData getKAZAKH() {
        return KAZAKH;
    }

    @NotNull
    public final LanguageData getKYRGYZ() {
        return KYRGYZ;
    }

    @NotNull
    public final LanguageData getARMENIAN() {
        return ARMENIAN;
    }

    @NotNull
    public final LanguageData getTAJIK() {
        return TAJIK;
    }

    @NotNull
    public final LanguageData getMOLDAVIAN() {
        return MOLDAVIAN;
    }

    @NotNull
    public final LanguageData getUZBEK() {
        return UZBEK;
    }

    @NotNull
    public final LanguageData getGEORGIAN() {
        return GEORGIAN;
    }

    @NotNull
    public final LanguageData getAZERBAIJANI() {
        return AZERBAIJANI;
    }

    @NotNull
    public final LanguageData getLATVIAN() {
        return LATVIAN;
    }

    @NotNull
    public final LanguageData getLITHUANIAN() {
        return LITHUANIAN;
    }

    @NotNull
    public final LanguageData getESTONIAN() {
        return ESTONIAN;
    }

    @NotNull
    public final LanguageData getTURKMEN() {
        return TURKMEN;
    }

    @NotNull
    public final LanguageData getBULGARIAN() {
        return BULGARIAN;
    }

    /**
     * Returns the shared mutable list, not a copy, so adding, removing or reordering items through
     * it changes the list for every caller.
     */
    @NotNull
    public final ArrayList<LanguageData> getLOOKS_LIKE_RUSSIAN() {
        return LOOKS_LIKE_RUSSIAN;
    }

    @NotNull
    public final LanguageData getSPANISH() {
        return SPANISH;
    }

    @NotNull
    public final LanguageData getHINDI() {
        return HINDI;
    }

    @NotNull
    public final LanguageData getSWAHILI() {
        return SWAHILI;
    }
}
