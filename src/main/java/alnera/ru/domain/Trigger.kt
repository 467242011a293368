/*
 * Triggers tracked by PresetsRepository's add, complete and get trigger methods.
 */
package alnera.ru.domain

enum class Trigger {
    QUALITY
}
