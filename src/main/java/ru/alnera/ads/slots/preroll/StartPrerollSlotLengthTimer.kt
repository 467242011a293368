package ru.alnera.ads.slots.preroll

import android.os.CountDownTimer

import java.util.concurrent.TimeUnit

import ru.alnera.ads.utils.AdsLogger

private fun PreRollManager.startPrerollSlotLengthTimer(timerLength: Long) {
    // The ticks do no work, so only onFinish matters; the whole slot is ended after timerLength
    // milliseconds.
    prerollSlotLengthTimer = object : CountDownTimer(timerLength, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            AdsLogger.d("ads_PRE_roll_manager", "finish prerollSlotLengthTimer")

            // Marks the slot as force-closed before the state moves to the end.
            forceClosed = true

            toEndAdManagerState(withDrop = true)

            // The length is given in whole seconds, so 15500 ms becomes 15.
            recordAdPlayer.dropPlayerOrEmulateSkip(
                videoLengthInSeconds = TimeUnit.MILLISECONDS.toSeconds(
                    timerLength
                )
            )

            // The cache is dropped as well, since the slot will not use it.
            recordAdPlayer.dropCachePlayer(cacheExist = false)
        }
    }.start()
}
