/*
 * Callbacks an icon adapter uses to switch channel or request a refresh.
 */
package alnera.ru.ctv.Adapters.IconAdapters.Interfaces;

public interface IChangeTvInterface {
    void onTvChange(int position);
    void needToUpdateAdapter();
}
