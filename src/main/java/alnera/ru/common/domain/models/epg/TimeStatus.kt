/*
 * Three states placing a time before, at, or after now.
 */
package alnera.ru.common.domain.models.epg

enum class TimeStatus {
    Past,
    Current,
    Future
}
