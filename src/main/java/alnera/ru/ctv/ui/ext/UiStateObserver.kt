/*
 * Lets an observer see each LiveData value together with the value delivered before it, which is
 * kept in previousState.
 */
package alnera.ru.ctv.ui.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map

class UiStateObserver<T>(private val liveData: LiveData<T>) {

    private var previousState: T? = null

    fun observe(viewLifecycleOwner: LifecycleOwner, observer: Observer<Pair<T?, T>>) {
        liveData.map {
            Pair(previousState, it).also {
                // Emissions A then B arrive as (null, A) and then (A, B); the state belongs to
                // this instance, so every observe call on it shares one history.
                previousState = it.second
            }
        }.observe(viewLifecycleOwner, observer)
    }
}
