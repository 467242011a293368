package ru.alnera.ads.slots.preroll

import kotlinx.coroutines.delay

import ru.alnera.ads.enums.NskDatState

private suspend fun PreRollManager.tryToShowDat() {
    delay(10000) // Если через 10сек не началось воспроизведение данных, пробуем выкупить следующий паттерн
    // After the wait, anything other than PLAYING closes the SDK and moves on to the next pattern.
    if (nskDatState != NskDatState.PLAYING) {
        datPlaying?.needCloseSdk()

        readyCallNextPattern()
    }
}
