/*
 * Suspends until Maticoo initialization finishes, turning it into a
 * MediatedAdapterInitializationResult. It checks for an Activity, resolves the app key from the
 * params, then launches MaticooInitCoroutine on the shared scope with a callback that wraps the
 * suspended continuation. Early failures resume the continuation directly.
 */
package com.yandex.mobile.ads.mediation.maticoo

import android.app.Activity
import android.content.Context
import com.quarilin.ads.mediation.base.initialize.MediatedAdapterInitializationResult
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class MaticooInitializer(
    private val initHolder: CoroutineScopeHolder,
) {
    suspend fun initialize(context: Context, params: Map<String, String>): MediatedAdapterInitializationResult {
        return suspendCancellableCoroutine { continuation ->
            if (context !is Activity) {
                // Every resume is guarded by isActive, so a continuation that was already
                // cancelled or completed is left alone.
                if (continuation.isActive) continuation.resume(
                    MediatedAdapterInitializationResult.Failure(
                        2,
                        "Context is not Activity",
                    )
                )
                return@suspendCancellableCoroutine
            }

            try {
                val ids = let {
                    val appKey = params["app_key"]
                    val placementId = params["placement_id"]
                    if (!appKey.isNullOrEmpty() && !placementId.isNullOrEmpty()) {
                        AppIdentifiers(appKey, placementId)
                    } else {
                        // This fallback applies when either direct key is missing or empty. A
                        // composite_id of "key/placement" gives appKey "key" and placementId
                        // "placement". A value without "/" yields null, and segments after the
                        // second are ignored.
                        params["composite_id"]?.split("/")?.takeIf { it.size > 1 }?.let { parts ->
                            AppIdentifiers(parts[0], parts[1])
                        }
                    }
                }

                if (ids == null) {
                    if (continuation.isActive) continuation.resume(
                        MediatedAdapterInitializationResult.Failure(
                            2,
                            "Maticoo identifiers are null",
                        )
                    )
                    return@suspendCancellableCoroutine
                }

                val appKey = ids.appKey
                val callback = ContinuationInitCallback(continuation)
                // The launch returns at once and nothing here resumes the continuation. That is
                // left to the ContinuationInitCallback that wraps it.
                initHolder.scope.launch {
                    MaticooInitCoroutine(initHolder, callback, context, appKey).execute()
                }
            } catch (th: Throwable) {
                // Any exception while resolving identifiers or launching becomes code 0, using the
                // exception's text when present.
                if (continuation.isActive) continuation.resume(
                    MediatedAdapterInitializationResult.Failure(
                        0,
                        th.localizedMessage ?: "Failed to initialize Maticoo SDK",
                    )
                )
            }
        }
    }
}
