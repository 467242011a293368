/*
 * Holds labels for problem reports: one event name, then a group of problem kinds, then a group of
 * screen labels, and finally the name issueName.
 */
package tv.alnera.limemetrica

object BaseProblemEventsResources {
    ////// Название событий
    const val problemEventName = "Сообщить о проблеме"

    ///// Название источников событий
    const val blackScreenProblem = "черный экран"
    const val soundErrorProblem = "звука нет или отстает"
    const val videoErrorProblem = "зависает трансляция канала"
    const val lowQualityProblem = "плохое качество изображения или звука"
    const val adsVolumeProblem = "громкая реклама"
    const val cycleInArchiveProblem = "зацикливание в архиве"
    const val adsOverlayProblem = "реклама мешает просмотру"
    const val badAdsProblem = "неподобающая реклама"
    const val emptyEpgProblem = "нет epg"
    const val incorrectEpgProblem = "epg не совпадает с трансляцией"
    const val incorrectEpgTimeProblem = "время в епг не совпадает с моим временем"
    const val otherProblem = "другое"

    /**
     * playerProblemScreen and channelListProblemScreenScreenScreen have the same text as
     * epgPlayerSource and epgChannelListSource in BaseEpgEventsResource. Equal values cannot be
     * told apart once they are sent as strings.
     */
    const val playerProblemScreen = "плеер"
    const val splashScreenProblem = "сплэш скрин"
    const val menuProblemScreen = "меню"
    const val sideBarProblem = "сайдбар"
    const val channelListProblemScreenScreenScreen = "список каналов"
    const val profileScreenProblem = "профиль"
    const val vodProblemScreen = "плеер: vod"
    const val issueName = "проблема"
}
