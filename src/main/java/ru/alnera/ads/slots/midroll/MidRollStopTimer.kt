/*
 * Runs as a one-shot countdown. When it ends, it clears the manager's reference to itself and
 * closes the slot, passing along whether the video ad container is visible.
 */
package ru.alnera.ads.slots.midroll

import android.os.CountDownTimer
import android.view.View
import ru.alnera.ads.utils.AdsLogger

internal class MidRollStopTimer(timeToEnd: Long, private val manager: MidRollManager) :
	CountDownTimer(timeToEnd, 100) {

	override fun onTick(millisUntilFinished: Long) {
		// Ничего не делаем на каждом тике
	}

	override fun onFinish() {
		manager.midRollStopTimer = null
		AdsLogger.d(
			"ads_MID_roll_manager",
			"Конец мидролл стоп таймера, выходим"
		)

		// A null container counts as not visible.
		val vastSlotVisible = manager.videoAdContainer?.visibility == View.VISIBLE

		manager.closeSlot(
			"сработал стоп-таймер (длительность метки или закрывающая метка)",
			vastSlotVisible
		)
	}
}
