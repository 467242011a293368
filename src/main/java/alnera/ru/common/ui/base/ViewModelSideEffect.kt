/*
 * Declares an empty marker interface; implementing types share one supertype but gain no members.
 */
package alnera.ru.common.ui.base

interface ViewModelSideEffect
