/*
 * Supplies MockPlaylistRepositoryImpl objects, which take no dependencies; create() returns one
 * shared factory, and each get() builds a new repository.
 */
package alnera.ru.common.data.repositories.playlist;

import dagger.internal.Factory;

public final class MockPlaylistRepositoryImpl_Factory implements Factory<MockPlaylistRepositoryImpl> {
  @Override
  public MockPlaylistRepositoryImpl get() {
    return newInstance();
  }

  public static MockPlaylistRepositoryImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MockPlaylistRepositoryImpl newInstance() {
    return new MockPlaylistRepositoryImpl();
  }

  /**
   * The JVM initializes this holder class once, on first access to INSTANCE, so the shared factory
   * is created lazily.
   */
  private static final class InstanceHolder {
    static final MockPlaylistRepositoryImpl_Factory INSTANCE = new MockPlaylistRepositoryImpl_Factory();
  }
}
