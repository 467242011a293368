/*
 * Hands out a new downloader for each TypeConfiguration requested, every one built on the OkHttp
 * client of the single Client that the constructor sets up with the given network timeouts.
 */
package nsk.ads.sdk.library.configurator.net;

import nsk.ads.sdk.library.configurator.net.download.base.Client;
import nsk.ads.sdk.library.configurator.net.download.base.SSLFactory;
import nsk.ads.sdk.library.configurator.net.download.downloaders.AdsDownloader;
import nsk.ads.sdk.library.configurator.net.download.downloaders.ConfigurationDownloader;
import nsk.ads.sdk.library.configurator.net.download.downloaders.DmpDownloader;
import nsk.ads.sdk.library.configurator.net.download.downloaders.DurationRequester;
import nsk.ads.sdk.library.configurator.net.download.downloaders.EpgDownloader;
import nsk.ads.sdk.library.configurator.net.download.downloaders.PbdDownloader;
import nsk.ads.sdk.library.configurator.net.download.downloaders.StubDownloader;
import nsk.ads.sdk.library.configurator.net.download.downloaders.TrackerDownloader;
import nsk.ads.sdk.library.configurator.net.download.downloaders.parent.BaseDownloader;
import nsk.ads.sdk.library.configurator.net.enums.TypeConfiguration;
import nsk.ads.sdk.library.libsettings.net.NetworkTimeoutsSdk;

public class ConfigurationClient {
  private final Client client;
  private SSLFactory sslFactory;
  public ConfigurationClient(NetworkTimeoutsSdk timeouts) {
    sslFactory = new SSLFactory();
    // Timeouts are applied once here, so every downloader created later uses them.
    client = new Client.Builder()
        .setNetworkTimeouts(timeouts)
        .build();
  }
  /**
   * Seven types get their own downloader class; any other value falls to ConfigurationDownloader.
   * Each call creates a new downloader object, so no downloader state carries over between calls.
   */
  public BaseDownloader createDownloader(TypeConfiguration type) {
    switch (type) {
      case ADS_CONFIGURATION:
        return new AdsDownloader(client.getOkHttpClient());
      case STUB_CONFIGURATION:
        return new StubDownloader(client.getOkHttpClient());
      case TRACKER_CONFIGURATION:
        return new TrackerDownloader(client.getOkHttpClient());
      case DMP_CONFIGURATION:
        return new DmpDownloader(client.getOkHttpClient());
      case EPG_CONFIGURATION:
        return new EpgDownloader(client.getOkHttpClient());
      case PBD_CONFIGURATION:
        return new PbdDownloader(client.getOkHttpClient());
      case DURATION_DOWNLOADER:
        return new DurationRequester(client.getOkHttpClient());
      default:
        return new ConfigurationDownloader(client.getOkHttpClient());
    }
  }
}
