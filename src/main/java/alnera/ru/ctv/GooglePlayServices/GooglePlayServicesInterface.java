/*
 * Callback that receives whether Google Play services reported SUCCESS.
 */
package alnera.ru.ctv.GooglePlayServices;

public interface GooglePlayServicesInterface {
    void getConnection(boolean googlePlayIsAlive);
}
