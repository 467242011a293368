/*
 * Holds at most one banner result in memory in an AtomicReference, so callers on any thread share
 * a single slot. save stores a result unless it is Empty, consume takes it out and leaves null
 * behind, and peek reads it without removing it.
 */
package tv.alnera.banners.data

import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import tv.alnera.banners.domain.InfoBannerRepository
import tv.alnera.banners.domain.InfoBannerStore
import tv.alnera.banners.domain.model.InfoBannerResult

/**
 * Реализация [InfoBannerStore] — атомарный слот в памяти.
 *
 * Префетч пока отключён: [prefetchNext] ничего не делает.
 */
@Singleton
class InfoBannerStoreImpl @Inject constructor(
    private val repository: InfoBannerRepository
) : InfoBannerStore {

    private val slot = AtomicReference<InfoBannerResult?>(null)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun save(result: InfoBannerResult) = put(result)

    override fun consume(): InfoBannerResult? {
        // getAndSet empties the slot in one step, so two concurrent callers can never both get the
        // same result.
        val taken = slot.getAndSet(null)
        // prefetchNext is called only when a result was actually taken, not when consume finds the
        // slot empty.
        if (taken != null) prefetchNext()
        return taken
    }

    override fun peek(): InfoBannerResult? = slot.get()

    override fun clear() {
        slot.set(null)
    }

    override fun schedulePrefetch() {
        prefetchNext()
    }

    private fun put(result: InfoBannerResult) {
        // InfoBannerResult.Empty в слот не кладём — слот остаётся пустым
        slot.set(result.takeIf { it !is InfoBannerResult.Empty })
    }

    private fun prefetchNext() {
    }
}
