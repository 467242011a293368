/*
 * Starts a coroutine on the receiver scope and returns at once; the status update, the pause and
 * the callback all run later, one after another.
 */
package alnera.ru.ctv.Billing.mvvm.model

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import alnera.ru.domain.config.ConfigUseCase
import kotlin.time.Duration.Companion.milliseconds

/**
 * Обновляет статус оплаты пакета в корутине, затем через 500 мс вызывает onComplete.
 */
fun CoroutineScope.launchUpdatePackPaidStatus(
    configUseCase: ConfigUseCase,
    packId: String,
    paid: Boolean,
    onComplete: Runnable,
) {
    launch {
        configUseCase.updatePackPaidStatus(packId, paid)
        delay(500.milliseconds)
        // Skipped if the update throws or the scope is cancelled before this point.
        onComplete.run()
    }
}
