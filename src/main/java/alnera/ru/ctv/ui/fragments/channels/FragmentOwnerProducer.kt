/*
 * Supplies the given fragment as a function, returning the same instance on every call.
 */
package alnera.ru.ctv.ui.fragments.channels

import androidx.fragment.app.Fragment

private class FragmentOwnerProducer(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
