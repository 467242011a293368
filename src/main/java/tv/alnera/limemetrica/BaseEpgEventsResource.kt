/*
 * Holds compile-time string labels in Russian for programme guide events. Because they are const
 * val, each value is inlined wherever it is referenced.
 */
package tv.alnera.limemetrica

object BaseEpgEventsResource {
    const val viewing = "просмотр"
    const val fullscreen = "фулскрин"
    const val archiveNotAvailable = "без архива"
    const val archiveAvailable = "с архивом"
    const val notEpg = "отсутствует"
    const val epgPlayerSource = "плеер"
    const val epgChannelListSource = "список каналов"
    const val noResponseReceived = "не загрузили"
}
