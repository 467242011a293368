package ru.welsavia.channelone.tv1player;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ru.welsavia.channelone.tv1player";
  public static final String BUILD_TYPE = "release";
  public static final String CHANNEL_ONE_TRACKER_NAME = "tv1mobile/android";
  public static final String API_URL_HLS_SESSION = "http://stream.player-host.example/";
  public static final String SDK_VERSION = "4.5.1";
}
