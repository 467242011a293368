/*
 * Holds one ad cue found in an HLS or DASH manifest: its id, timing, SCTE identifiers, tag type
 * and source lines, plus a mutable flag marking whether ad-break handling has taken it.
 */
package dat.sdk.library.adsmanagment.data.cue

data class Cue(
    val cueDateRangeId: String,         // ID тега
    val cueParsingTime: Long,           // Время появления Cue
    val startDelay: Long,               // Задержка начала Cue
    val cueDuration: Long,              // Длительность Cue
    val scteUpid: String,               // Unique ProgramID
    val availNumber: Int,               // Номер рекламной врезки в ряду связанных рекламных врезок
    val scteType: ScteType,             // Тип SCTE тега
    val originalManifestLines: List<String>, // Original manifest lines related to this cue

    var isUsing: Boolean = false        // Флаг используется Cue в работе врезок или нет
) {
    /**
     * Prints every field except originalManifestLines, which can be long.
     */
    override fun toString(): String {
        return "KotlinCue{" +
                "cueDateRangeId='" + cueDateRangeId + '\'' +
                ", cueParsingTime=" + cueParsingTime +
                ", startDelay=" + startDelay +
                ", duration=" + cueDuration +
                ", scteUpid='" + scteUpid + '\'' +
                ", availNum=" + availNumber +
                ", scteType=" + scteType.name +
                ", isUsing=" + isUsing +
                '}';
    }

    /**
     * copy keeps every other constructor value, isUsing included, so the copy inherits the current
     * flag.
     */
    fun copyWithNewDuration(newDuration: Long): Cue {
        return this.copy(cueDuration = newDuration)
    }

    /**
     * Any other type, DASH included, gives false.
     */
    fun isOpening(): Boolean {
        return scteType == ScteType.DATERANGE || scteType == ScteType.EXT_X_SCTE35 || scteType == ScteType.OATCLS
    }

    /**
     * Identity is id, duration, UPID, avail number and type. cueParsingTime, startDelay,
     * originalManifestLines and isUsing are ignored, so the same tag parsed on two manifest
     * refreshes compares equal. Two cues that differ only in duration do not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Cue

        if(cueDateRangeId != other.cueDateRangeId) return false
        if(cueDuration != other.cueDuration) return false
        if(scteUpid != other.scteUpid) return false
        if(availNumber != other.availNumber) return false
        if(scteType != other.scteType) return false

        return true
    }

    /**
     * Uses exactly the fields compared in equals, so equal cues hash alike, as hash sets and maps
     * require.
     */
    override fun hashCode(): Int {
        var result = cueDateRangeId.hashCode()
        result = 31 * result + cueDuration.hashCode()
        result = 31 * result + scteUpid.hashCode()
        result = 31 * result + availNumber
        result = 31 * result + scteType.hashCode()
        return result
    }
}
