package ru.alnera.ads.slots.preroll

import android.os.CountDownTimer

import java.util.concurrent.TimeUnit

import ru.alnera.ads.utils.AdsLogger

private fun PreRollManager.startPrerollVideoAdLengthTimer(timerLength: Long) {
    // Caps the length of one video ad, with no work done on each tick.
    prerollVideoAdLengthTimer = object : CountDownTimer(timerLength, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            AdsLogger.d("ads_PRE_roll_manager", "finish maxPrerollVideoAdLengthTimer")

            forceClosed = true

            toEndAdManagerState(withDrop = true)

            // Skips the ad rather than dropping the player, with the length in whole seconds, so
            // 30000 ms becomes 30.
            recordAdPlayer.emulateSkip(
                videoLengthInSeconds = TimeUnit.MILLISECONDS.toSeconds(
                    timerLength
                )
            )

            recordAdPlayer.dropCachePlayer(cacheExist = false)
        }
    }.start()
}
