/*
 * Declares one no-argument callback, so implementers receive a bare notification without data.
 */
package alnera.ru.ctv.Advert.Midrolls;

public interface IAdCategoryChange {
    void onAdCategoryChange();
}
