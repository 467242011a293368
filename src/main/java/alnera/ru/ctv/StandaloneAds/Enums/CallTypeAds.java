/*
 * Three ad call kinds a caller chooses from: PRE_ROLL, POST_ROLL, FREE_ROLL.
 */
package alnera.ru.ctv.StandaloneAds.Enums;

public enum CallTypeAds {

    PRE_ROLL,
    POST_ROLL,
    FREE_ROLL;

}
