/*
 * Declares an empty class with no members, constructor parameters or behaviour.
 */
package alnera.ru.ctv.ui.ads

class AdsManagerWrapper
