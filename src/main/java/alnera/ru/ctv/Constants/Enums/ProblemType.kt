/*
 * Problem categories a user can report, each carrying a Russian description that toString returns.
 */
package alnera.ru.ctv.Constants.Enums

enum class ProblemType(private val value: String) {
    INCORRECT_EPG("epg не совпадает с трансляцией"),
    INCORRECT_EPG_TIME("время в епг не совпадает с моим временем"),
    VIDEO_ERROR("зависает трансляция канала"),
    LOW_QUALITY("плохое качество изображения или звука"),
    ADS_VOLUME("громкая реклама"),
    BAD_ADS("неподобающая реклама"),
    EMPTY_EPG("нет epg"),
    ADS_OVERLAY("реклама мешает просмотру"),
    SOUND_ERROR("звука нет или отстает"),
    BLACK_SCREEN("черный экран"),
    OTHER("другое");

    /**
     * This returns the label, not the name, so ProblemType.valueOf cannot turn this text back into
     * a constant.
     */
    override fun toString(): String {
        return value
    }
}
