/*
 * Wraps LiveData of SingleEvent values so that observers receive what get() returns for each event
 * rather than the wrapper; that result may be null, hence Observer<V?>.
 */
package alnera.ru.ctv.ui.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import alnera.ru.domain.utils.SingleEvent

class SingleEventsObserver<V, T : SingleEvent<out V>>(private val liveData: LiveData<T>) {

    fun observe(viewLifecycleOwner: LifecycleOwner, observer: Observer<V?>) {
        liveData.map { it.get() }.observe(viewLifecycleOwner, observer)
    }
}
