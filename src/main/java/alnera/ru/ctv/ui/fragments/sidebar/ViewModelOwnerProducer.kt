/*
 * Function object that calls the given owner producer again on each invocation.
 */
package alnera.ru.ctv.ui.fragments.sidebar

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : Function0<ViewModelStoreOwner> {
    override fun invoke() = ownerProducer()
}
