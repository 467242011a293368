/*
 * Wraps an owner-producing lambda as a Function0, calling it anew on every invoke.
 */
package alnera.ru.ctv.ui.fragments.channels

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
