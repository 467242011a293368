/*
 * Declares one method that injects dependencies into a VideoFragmentBase.
 */
package alnera.ru.ctv.VideoPlayer.Fragments;

public interface VideoFragmentBase_GeneratedInjector {
  void injectVideoFragmentBase(VideoFragmentBase videoFragmentBase);
}
