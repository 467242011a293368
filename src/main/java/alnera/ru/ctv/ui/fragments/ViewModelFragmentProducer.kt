/*
 * Returns the fragment it was built with on every call.
 */
package alnera.ru.ctv.ui.fragments

import androidx.fragment.app.Fragment

class ViewModelFragmentProducer(
    private val thisViewModels: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return thisViewModels
    }
}
