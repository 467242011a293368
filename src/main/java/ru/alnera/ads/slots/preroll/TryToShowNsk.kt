package ru.alnera.ads.slots.preroll

import kotlinx.coroutines.delay

import ru.alnera.ads.enums.NskDatState

private suspend fun PreRollManager.tryToShowNsk() {
    // Если через 10сек не началось воспроизведение рекламы, пробуем выкупить следующий паттерн
    delay(10000)
    // Same check as for the other SDK, after the 10 second wait.
    if (nskDatState != NskDatState.PLAYING) {
        nskPlaying?.needCloseSdk()

        readyCallNextPattern()
    }
}
