package nsk.ads.sdk.library.configurator.net.download.downloaders.parent;

import nsk.ads.sdk.library.configurator.interfaces.IDownloadInterface;
import nsk.ads.sdk.library.configurator.net.download.base.Requester;
import nsk.ads.sdk.library.configurator.net.interfaces.parent.IBaseLoad;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A downloader GETs one url through Requester and handles the outcome in its callBack* methods,
 * reporting to the loader set with setInterfaceLoader. Shared by nsk and dat.
 */
public abstract class BaseDownloader implements IDownloadInterface {
    protected final OkHttpClient okHttpClient;
    /**
     * This field has the same name as its type. It is null until a subclass sets it in
     * setInterfaceLoader.
     */
    protected IBaseLoad IBaseLoad;
    private final Requester requester = new Requester();

    public BaseDownloader(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        // Requester reports every outcome back to this downloader's callBack methods.
        requester.setDownloadInterface(this);
    }

    public void loadConfiguration(String url) {
        final Request request;
        try {
            // Request.Builder.url throws for a malformed url or a scheme other than http or https.
            request = new Request.Builder().url(url).get().build();
        } catch (Exception e) {
            // A malformed url has no Call to report with
            callBackDownloadException(e);
            return;
        }
        // The call runs asynchronously; the outcome arrives later through the callbacks.
        requester.loadConfiguration(okHttpClient, request);
    }

    public abstract void setInterfaceLoader(IBaseLoad iBaseLoad);
}
