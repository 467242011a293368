package alnera.ru.ctv.ui.fragments

import androidx.viewbinding.ViewBinding

/**
 * Base of the screens shown as a tab of the main navigation.
 */
abstract class BaseTabFragment<V : ViewBinding> : BaseFragment<V>()
