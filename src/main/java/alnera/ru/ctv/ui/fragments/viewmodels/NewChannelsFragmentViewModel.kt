/*
 * ViewModel for the new-channels screen, with no state or methods of its own.
 */
package alnera.ru.ctv.ui.fragments.viewmodels

import androidx.lifecycle.ViewModel

class NewChannelsFragmentViewModel : ViewModel()
