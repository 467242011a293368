package ru.alnera.ads.slots.midroll.manifestparser.data

import ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.enums.CueType

/**
 * Сабоб (Classes Cue, Cue In, Cue Out) в потоке. Имеет тип, в нем есть информация, когда начинается
 * и заканчивается сабоб в потоке.
 *
 * @property cueType тип сабоба
 * @property cueId идентификатор сабоба для привязки одной части сабоба к другой
 * @property startProgramTime таймкод старта программы (метка EXT-X-PROGRAM-DATE-TIME или PTS timestamp)
 * @property delayToStart сколько осталось до начала сабоба (startProgramTime) +playerLagMs (они будут уже шифтнуты)
 * @property cueDuration длительность сабоба
 * @property playerLagMs задержка плеера
 */
data class Cue(
    val cueType: CueType = CueType.Undefined(),
    val cueId: String = "",
    val delayToStart: Long = 0L,
    val cueDuration: Long = 0L,
    val startProgramTime: Long = 0L,
    val playerLagMs: Long = 0L,
    val defaultDurationMidMs: Long = 0L,
) {
    /**
     * Переопределенный оператор equals сабоба, если значения полей равны - считаем, что это
     * идентичный сабоб
     */
    override fun equals(other: Any?): Boolean {
        // Same instance short-circuits the field comparison.
        if (this === other) return true
        if (other !is Cue) return false

        // delayToStart and playerLagMs are left out, so the same cue seen again with a different
        // remaining delay or player lag compares equal.
        return this.cueType == other.cueType &&
                this.cueId == other.cueId &&
                this.cueDuration == other.cueDuration &&
                this.startProgramTime == other.startProgramTime
    }

    /**
     * Переопределенный hashCode
     */
    override fun hashCode(): Int {
        // Hashes the same four fields equals compares, so equal cues always share a hash code in
        // sets and maps.
        var result = cueType.hashCode()
        result = 31 * result + cueId.hashCode()
        result = 31 * result + cueDuration.hashCode()
        result = 31 * result + startProgramTime.hashCode()
        return result
    }
}
