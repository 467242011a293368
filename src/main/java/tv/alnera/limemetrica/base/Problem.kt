/*
 * Enum whose constants each hold a distinct Russian-language description string, exposed through
 * value.
 */
package tv.alnera.limemetrica.base

enum class Problem(val value: String) {
    IncorrectEpg("epg не совпадает с трансляцией"),
    /**
     * Unlike its neighbours this text spells the term in Cyrillic as "епг", so matching by value
     * must use the exact string.
     */
    IncorrectEpgTime("время в епг не совпадает с моим временем"),
    VideoError("зависает трансляция канала"),
    LowQuality("плохое качество изображения или звука"),
    AdsVolume("громкая реклама"),
    BadAds("неподобающая реклама"),
    EmptyEpg("нет epg"),
    AdsOverlay("реклама мешает просмотру"),
    SoundError("звука нет или отстает"),
    BlackScreen("черный экран"),
    CycleInArchive("зацикливание в архиве"),
    Other("другое")
}
