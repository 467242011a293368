/*
 * Callback that receives a channel list response as a raw string.
 */
package alnera.ru.ctv.Download.Interface;

public interface DownloadFederalChannelsInterface {
    void onChannelsReceived(String response);
}
