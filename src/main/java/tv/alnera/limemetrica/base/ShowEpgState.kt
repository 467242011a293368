/*
 * Describes the EPG state: with archive, without archive, absent, or failed to load.
 */
package tv.alnera.limemetrica.base

enum class ShowEpgState(val value: String) {
    ArchiveAvailable("с архивом") {

    },
    ArchiveNotAvailable("без архива") {

    },
    NotEpg("отсутствует") {

    },
    NoResponseReceived("не загрузили") {

    }
}
