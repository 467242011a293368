/*
 * Holds the class name used as the string key for the KeyModule map entry, plus a typed static
 * field that references the view model class.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.tv;

public final class KinolentaTvViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.kinolenta.tv.KinolentaTvViewModel";

  static KinolentaTvViewModel keepFieldType;
}
