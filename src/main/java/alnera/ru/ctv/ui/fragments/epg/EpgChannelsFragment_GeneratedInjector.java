/*
 * Lets the Hilt component inject the fields of an EpgChannelsFragment.
 */
package alnera.ru.ctv.ui.fragments.epg;

public interface EpgChannelsFragment_GeneratedInjector {
  void injectEpgChannelsFragment(EpgChannelsFragment epgChannelsFragment);
}
