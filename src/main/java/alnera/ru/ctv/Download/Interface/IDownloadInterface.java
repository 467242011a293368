/*
 * Result callbacks for a request: success with body text, error, or exception.
 */
package alnera.ru.ctv.Download.Interface;

public interface IDownloadInterface {
    void callBackDownloadSuccess(String data);
    void callBackDownloadError();
    void callBackDownloadException(Exception exception);
}
