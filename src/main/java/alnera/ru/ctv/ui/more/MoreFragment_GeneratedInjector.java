/*
 * Declares the method through which Hilt injects dependencies into a MoreFragment.
 */
package alnera.ru.ctv.ui.more;

public interface MoreFragment_GeneratedInjector {
  void injectMoreFragment(MoreFragment moreFragment);
}
