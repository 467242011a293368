/*
 * Receives the back, previous and next taps from the midroll overlay.
 */
package alnera.ru.ctv.Advert.Managment

interface MidrollControllersInterface {

    fun onPrevClicked()
    fun onNextClicked()
    fun onBackClicked()
}
