package alnera.ru.ctv.ui.fragments

import androidx.viewbinding.ViewBinding

/**
 * Base of the screens opened from the settings.
 */
abstract class BaseSettingsFragment<V : ViewBinding> : BaseFragment<V>()
