/*
 * Declares an empty marker interface; implementing state types share one supertype without any
 * required members.
 */
package alnera.ru.common.ui.base

interface ViewModelState
