/*
 * Function object that returns the fragment it was built with as the owner.
 */
package alnera.ru.ctv.ui.fragments.sidebar

import androidx.fragment.app.Fragment

private class ViewModelOwnerFragmentProducer(private val thisViewModels: Fragment) :
    Function0<Fragment> {
    override fun invoke() = thisViewModels
}
