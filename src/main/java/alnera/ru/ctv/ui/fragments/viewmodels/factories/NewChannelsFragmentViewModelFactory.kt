/*
 * Declares an empty class with no constructor parameters, members or supertype.
 */
package alnera.ru.ctv.ui.fragments.viewmodels.factories

class NewChannelsFragmentViewModelFactory
