/*
 * Lets the Hilt component inject the fields of a UserAgeFragment.
 */
package alnera.ru.ctv.ui.fragments;

public interface UserAgeFragment_GeneratedInjector {
  void injectUserAgeFragment(UserAgeFragment userAgeFragment);
}
