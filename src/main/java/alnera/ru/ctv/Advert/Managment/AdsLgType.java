/*
 * Enum with two constants, LIME and GPM.
 */
package alnera.ru.ctv.Advert.Managment;

public enum AdsLgType {
    LIME,
    GPM
}
