/*
 * Supplies a PlayerTrackerFactory by taking the EventBuilder from its provider and passing it to
 * NetworkModule.providePlayerTrackerFactory, with the module's result checked for null before it
 * is returned.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.analytics.rum.EventBuilder;
import com.ralvofen.kinolenta.ui.player.analytics.PlayerTrackerFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvidePlayerTrackerFactoryFactory implements Factory<PlayerTrackerFactory> {
  private final Provider<EventBuilder> rumEventBuilderProvider;

  private NetworkModule_ProvidePlayerTrackerFactoryFactory(
      Provider<EventBuilder> rumEventBuilderProvider) {
    this.rumEventBuilderProvider = rumEventBuilderProvider;
  }

  @Override
  public PlayerTrackerFactory get() {
    // The EventBuilder is requested on every get(), and each call goes through the module again
    // because this factory does not cache.
    return providePlayerTrackerFactory(rumEventBuilderProvider.get());
  }

  public static NetworkModule_ProvidePlayerTrackerFactoryFactory create(
      Provider<EventBuilder> rumEventBuilderProvider) {
    return new NetworkModule_ProvidePlayerTrackerFactoryFactory(rumEventBuilderProvider);
  }

  public static PlayerTrackerFactory providePlayerTrackerFactory(EventBuilder rumEventBuilder) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePlayerTrackerFactory(rumEventBuilder));
  }
}
