/*
 * Declares the entry point that fills in a NavigationFragment's injected dependencies.
 */
package alnera.ru.ctv.ui.fragments.navigation;

public interface NavigationFragment_GeneratedInjector {
  void injectNavigationFragment(NavigationFragment navigationFragment);
}
