/*
 * Decides what to open at app start from a launch URI. A push result naming a subscription, push
 * channel, tab or OpenKinolentaContent is passed on as it is. Any other result falls back to the
 * last viewed channel, and with splitPlayer enabled, that fallback can become the first channel.
 */
package alnera.ru.domain.usecases

import android.net.Uri
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.models.OpenData
import alnera.ru.domain.utils.models.Configuration

class StartAppUseCase(
    private val pushUseCase: PushUseCase,
    private val presetsRepository: PresetsRepository,
    private val lastViewedChannelUseCase: LastViewedChannelUseCase,
    private val openFirstChannelUseCase: OpenFirstChannelUseCase,
    private val configuration: Configuration,
) {
    operator fun get(uri: Uri): Observable<OpenData> {
        return pushUseCase.get(uri, isFinished = true)
            .flatMapObservable { openData ->
                when (openData) {
                    is OpenData.OpenSubscription -> Observable.just(openData)
                    is OpenData.OpenPushChannel -> Observable.just(openData)
                    is OpenData.OpenTab -> Observable.just(openData)
                    is OpenData.OpenKinolentaContent -> Observable.just(openData)
                    else -> lastViewedChannelUseCase.get().toObservable().flatMap { lastViewedData ->
                        if (configuration.splitPlayer && lastViewedData !is OpenData.OpenLastChannel) {
                            openFirstChannelUseCase.get(noAutoPlay = true)
                        } else {
                            Observable.just(lastViewedData)
                        }
                    }
                }
            }
    }
}
