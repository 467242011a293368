package com.quarilin.ads.mediation.base.initialize

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * «Single-flight» инициализатор: пока запуск в полёте, конкурентные [run]-ы ждут тот же [Result],
 * а успешный результат кешируется.
 */
class SingleFlightInitializer<T> {

    sealed class Result<out T> {
        class Success<T>(val value: T) : Result<T>()
        class Failure(val cause: Any? = null) : Result<Nothing>()
    }

    /**
     * Решение [planRun]: что делать конкретному вызову [run].
     */
    sealed class RunPlan<out T> {
        /** Уже выполнено или кеш-детект: вернуть готовый результат немедленно. */
        class Immediate<T>(val result: Result<T>) : RunPlan<T>()

        /** Старт нового запуска: вызывающему поручается выполнить `start`. */
        class Lead<T>(val deferred: CompletableDeferred<Result<T>>, val flightId: Int) : RunPlan<T>()

        /** Уже в полёте: просто дождаться результата. */
        class Join<T>(val deferred: CompletableDeferred<Result<T>>) : RunPlan<T>()
    }

    @Volatile
    private var cachedValue: T? = null

    /** Защищает решение [run]: стартовать, кэш-детект или присоединиться к in-flight. */
    private val mutex = Mutex()

    private var inFlightDeferred: CompletableDeferred<Result<T>>? = null
    private var activeFlightId = 0

    /** Фоновый scope для завершения запуска, когда [mutex] занят. */
    private val completionScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * A Success carrying null leaves cachedValue null, so it is not treated as completed.
     */
    fun isCompleted(): Boolean = cachedValue != null

    suspend fun run(
        resolveIfReady: (() -> T?)? = null,
        start: ((Result<T>) -> Unit) -> Unit,
    ): Result<T> {
        // Решение принимается под мьютексом в planRun.
        when (val plan = planRun(resolveIfReady)) {
            is RunPlan.Immediate -> return plan.result
            is RunPlan.Join -> return plan.deferred.await()
            is RunPlan.Lead -> {
                try {
                    val deferred = plan.deferred
                    // If start invokes the callback and then throws, the Failure from the catch
                    // below is ignored, because that flight is already cleared.
                    start { result -> complete(plan.flightId, deferred, result) }
                } catch (t: Throwable) {
                    // Исключение из `start` не должно оставить запуск висеть навсегда.
                    complete(plan.flightId, plan.deferred, Result.Failure(t))
                }
                return plan.deferred.await()
            }
        }
    }

    /** Атомарно (под [mutex]) решаем, что делает этот [run]. */
    suspend fun planRun(
        resolveIfReady: (() -> T?)?,
    ): RunPlan<T> {
        mutex.withLock {
            cachedValue?.let { return RunPlan.Immediate(Result.Success(it)) }
            // resolveIfReady is consulted only when nothing is cached and nothing is in flight.
            inFlightDeferred?.let { return RunPlan.Join(it) }

            if (resolveIfReady != null) {
                resolveIfReady()?.let {
                    cachedValue = it
                    return RunPlan.Immediate(Result.Success(it))
                }
            }

            val flightId = ++activeFlightId
            val deferred = CompletableDeferred<Result<T>>()
            inFlightDeferred = deferred
            return RunPlan.Lead(deferred, flightId)
        }
    }

    private fun complete(
        flightId: Int,
        deferred: CompletableDeferred<Result<T>>,
        result: Result<T>,
    ) {
        // complete runs inside the plain start callback, possibly on any thread, so it cannot
        // suspend on the mutex. When the lock is busy, completion is retried on
        // Dispatchers.Default under NonCancellable, so it still runs.
        if (mutex.tryLock().not()) {
            // Мьютекс занят: завершаем на фоновом scope, не блокируя текущий поток.
            completionScope.launch {
                withContext(NonCancellable) {
                    val shouldComplete = mutex.withLock { applyCompletion(flightId, deferred, result) }
                    if (shouldComplete) deferred.complete(result)
                }
            }
            return
        }
        try {
            val shouldComplete = applyCompletion(flightId, deferred, result)
            if (shouldComplete) deferred.complete(result)
        } finally {
            mutex.unlock()
        }
    }

    private fun applyCompletion(
        flightId: Int,
        deferred: CompletableDeferred<Result<T>>,
        result: Result<T>,
    ): Boolean {
        // Drops a result from an older flight or for a deferred that is already completed, so a
        // late callback can never close or overwrite a newer flight.
        if (flightId != activeFlightId || inFlightDeferred !== deferred) return false
        if (!deferred.isCompleted) {
            // Only a Success is cached. After a Failure the in-flight slot is cleared, so the next
            // run starts a new flight.
            if (result is Result.Success) cachedValue = result.value
            inFlightDeferred = null
            return true
        }
        return false
    }
}
