/*
 * Lets the Hilt component inject the fields of an AboutDeviceFragment.
 */
package alnera.ru.ctv.ui.fragments;

public interface AboutDeviceFragment_GeneratedInjector {
  void injectAboutDeviceFragment(AboutDeviceFragment aboutDeviceFragment);
}
