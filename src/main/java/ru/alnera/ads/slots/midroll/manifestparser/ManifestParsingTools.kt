package ru.alnera.ads.slots.midroll.manifestparser

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.enums.CueType

/**
 * Расширение для вывода длительности в лог.
 *
 * @return строка с длительностью для лога
 */
fun Long.toLogDuration() = "${this} мс (${this.toDuration(DurationUnit.MILLISECONDS)})"

/**
 * Ищем тип сабоба по уникальному идентификатору программы
 *
 * @return тип сабоба
 */
fun Int.getCueTypeByUPID(): CueType =
    if (this == CueType.Federal.uniqueProgramId) CueType.Federal
    else if (this == CueType.Regional.uniqueProgramId) CueType.Regional
    else if (this == CueType.Lime.uniqueProgramId) CueType.Lime
    else CueType.Undefined(this)
