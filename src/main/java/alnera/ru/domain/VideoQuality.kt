/*
 * Three quality choices stored by PresetsRepository's quality property.
 */
package alnera.ru.domain

enum class VideoQuality {
    AUTO, HIGH, LOW
}
