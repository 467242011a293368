/*
 * Shows onboarding dialogs one at a time from a queue of dialog types and posts each dialog to
 * LiveData for the host. processDialogsLogic reads the head of the queue and subscribes the shared
 * observer to the matching source. On subscription the observer removes the head; a None result or
 * an error moves straight on to the next entry. After a real dialog is posted, nothing advances
 * until processDialogsLogic is called again. While the host is paused, processing is deferred
 * until onHostResumed. Once the queue drains, the cycle expires.
 */
package alnera.ru.domain.usecases.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import alnera.ru.domain.models.DialogData
import alnera.ru.domain.models.DialogsConfiguration
import alnera.ru.domain.usecases.SendProfileUseCase
import alnera.ru.domain.utils.LogD.d
import alnera.ru.domain.utils.SingleEvent

class OnboardingUseCase(
    private val dialogsConfiguration: DialogsConfiguration,

    private val geoDialogUseCase: GeoDialogUseCase,
    private val regionDialogUseCase: RegionDialogUseCase,
    private val pushDialogUseCase: PushDialogUseCase,
    private val vpnDialogUseCase: VpnDialogUseCase,
    private val whyAdsToastUseCase: WhyAdsToastUseCase,
    private val sendProfileUseCase: SendProfileUseCase,
    private val gdprDialogUseCase: GdprDialogUseCase
) {
    /**
     * Initial order of dialogs; Region is absent here and is only inserted by regionDialogCanShow.
     */
    private val dialogQueue = mutableListOf(
        DialogData.Vpn::class.java,
        DialogData.Info::class.java,
        DialogData.Gdpr::class.java,
        DialogData.Geo::class.java,
        DialogData.Push::class.java,
        DialogData.Toast::class.java
    )

    private var isResumed = false
    /**
     * Set when processing was requested while paused, so onHostResumed replays it once.
     */
    private var processingPending = false
    /**
     * Becomes true once the queue drains; it blocks all processing until regionDialogCanShow
     * clears it.
     */
    private var isExpired: Boolean = false
    fun onHostResumed() {
        isResumed = true
        if (processingPending) {
            processingPending = false
            processDialogsLogic()
        }
    }

    fun onHostPaused() {
        isResumed = false
    }

    fun start(): LiveData<SingleEvent<DialogData>> {
        if (dialogQueue.isNotEmpty()) {
            d(TAG, "Starting onboarding with ${dialogQueue.size} dialogs")
            processDialogsLogic()
        }
        return dialogDataEvent
    }

    private val dialogDataEvent = MutableLiveData<SingleEvent<DialogData>>()


    fun regionDialogCanShow() {
        d(TAG, "regionDialogCanShow")
        // With the full six-entry queue, Region goes to index 3, after Gdpr and before Geo; with
        // two entries left it is appended; after expiry the queue is empty, so Region becomes the
        // only entry.
        val position = minOf(3, dialogQueue.size)
        dialogQueue.add(position, DialogData.Region::class.java)
        if (isExpired) {
            isExpired = false
            processDialogsLogic()
        }
    }

    private inner class DialogObserver : SingleObserver<DialogData> {

        override fun onSubscribe(d: Disposable) {
            // The head is removed at subscription, before any result arrives, so a re-entrant
            // processDialogsLogic call from onSuccess or onError reads the next type.
            if (dialogQueue.isNotEmpty()) {
                val dialogClass = dialogQueue.removeFirstOrNull()
                d(TAG, "Removed dialog from queue: ${dialogClass?.simpleName}")
            }
        }

        override fun onSuccess(dialogData: DialogData) {
            if (dialogData is DialogData.None) {
                d(TAG, "received $dialogData")
                processDialogsLogic()
            } else {
                d(TAG, "onSuccess received $dialogData")
                dialogDataEvent.postValue(SingleEvent(dialogData))
            }
        }

        override fun onError(e: Throwable) {
            d(TAG, "onError received: ${e.message}")
            processDialogsLogic()
        }
    }

    private val observer = DialogObserver()


    fun processDialogsLogic() {
        if (isExpired) return
        if (!isResumed) {
            processingPending = true
            d(TAG, "Host not resumed — defer dialog processing")
            return
        }

        val nextDialogClass = dialogQueue.firstOrNull()
        d(TAG, "Processing dialog: ${nextDialogClass?.simpleName}")

        when (nextDialogClass) {
            DialogData.Info::class.java -> {
                Single.just(DialogData.Info).subscribe(observer)
            }
            DialogData.Gdpr::class.java -> {
                gdprDialogUseCase.get().subscribe(observer)
            }
            DialogData.Geo::class.java -> {
                geoDialogUseCase.get().subscribe(observer)
            }
            DialogData.Region::class.java -> {
                regionDialogUseCase.get().subscribe(observer)
            }
            DialogData.Push::class.java -> {
                pushDialogUseCase.get().subscribe(observer)
            }

            DialogData.Vpn::class.java -> {
                vpnDialogUseCase.get().subscribe(observer)
            }

            DialogData.Toast::class.java -> {
                whyAdsToastUseCase.get().subscribe(observer)
            }

            // Empty queue: marks the cycle expired, posts None to the host and sends the profile
            // with the current VPN state.
            null -> {
                d(TAG, "Завершаем цикл")
                isExpired = true
                dialogDataEvent.postValue(SingleEvent(DialogData.None))
                sendProfileUseCase.send(vpnDialogUseCase.isVpnActive())
            }
        }
    }

    fun isOnboardingComplete(): Boolean = isExpired

    companion object {
        private const val TAG = "OnboardingUseCase"
    }
}
