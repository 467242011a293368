/*
 * Enumerates the three video quality values used by settings.
 */
package alnera.ru.common.domain.models.settings

enum class VideoQualityType {
    HIGH, LOW, AUTO
}
