/*
 * Names the EPG coverage modes that isDaysValid in EpgExt accepts.
 */
package alnera.ru.common.data.utils.epg

enum class EpgDuration {
    Daily,
    CurrentAndNextDaily,
    Dynamic
}
