/*
 * Builds one HTTP client from the given network timeouts and produces a downloader for each
 * configuration type, each built with the OkHttpClient taken from that client. Callers create an
 * instance once, then ask it for downloaders as needed or reach the wrapped client through the two
 * getters.
 */
package dat.sdk.library.configurator.net;

import dat.sdk.library.configurator.net.download.base.Client;
import nsk.ads.sdk.library.configurator.net.download.base.SSLFactory;
import dat.sdk.library.configurator.net.download.downloaders.AdsDownloader;
import dat.sdk.library.configurator.net.download.downloaders.ConfigurationDownloader;
import dat.sdk.library.configurator.net.download.downloaders.DurationRequester;
import dat.sdk.library.configurator.net.download.downloaders.PbdDownloader;
import dat.sdk.library.configurator.net.download.downloaders.StubDownloader;
import dat.sdk.library.configurator.net.download.downloaders.TrackerDownloader;
import nsk.ads.sdk.library.configurator.net.download.downloaders.parent.BaseDownloader;
import nsk.ads.sdk.library.configurator.net.enums.TypeConfiguration;
import dat.sdk.library.libsettings.net.NetworkTimeouts;

import okhttp3.OkHttpClient;

public class ConfigurationClient{
    /**
     * Final and set once in the constructor, so the timeouts given at construction apply for the
     * life of this object.
     */
    private final Client client;
    private SSLFactory sslFactory;

    public ConfigurationClient(NetworkTimeouts networkTimeouts) {
        sslFactory = new SSLFactory();
        client = new Client.Builder().setNetworkTimeouts(networkTimeouts).build();
    }

    public Client getClient() {
        return client;
    }

    public OkHttpClient getOkHttpClient() {
        return client.getOkHttpClient();
    }

    /**
     * Fetches the OkHttpClient at call time and picks the downloader by type. A null type throws
     * NullPointerException from the switch.
     */
    public BaseDownloader createDownloader(TypeConfiguration type) {
        OkHttpClient okHttpClient = client.getOkHttpClient();
        BaseDownloader downloader;
        switch (type) {
            case ADS_CONFIGURATION:
                downloader = new AdsDownloader(okHttpClient);
                break;
            case STUB_CONFIGURATION:
                downloader = new StubDownloader(okHttpClient);
                break;
            case TRACKER_CONFIGURATION:
                downloader = new TrackerDownloader(okHttpClient);
                break;
            case PBD_CONFIGURATION:
                downloader = new PbdDownloader(okHttpClient);
                break;
            case DURATION_DOWNLOADER:
                downloader = new DurationRequester(okHttpClient);
                break;
            // Any type without its own case falls back to ConfigurationDownloader instead of
            // failing.
            default:
                downloader = new ConfigurationDownloader(okHttpClient);
        }
        return downloader;
    }
}
