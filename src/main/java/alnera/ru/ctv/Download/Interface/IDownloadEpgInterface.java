/*
 * Callbacks for an EPG download: success with response and channel id, error, or exception.
 */
package alnera.ru.ctv.Download.Interface;

public interface IDownloadEpgInterface {
    void callBackDownloadSuccess(String response, String channelId);
    void callBackDownloadError();
    void callBackDownloadException(Exception e);
}
