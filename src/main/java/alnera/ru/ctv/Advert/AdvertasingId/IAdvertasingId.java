/*
 * Callback through which AdvertasingId delivers the fetched or generated ID.
 */
package alnera.ru.ctv.Advert.AdvertasingId;

public interface IAdvertasingId {
    void onSuccess(String Id);
}
