/*
 * Holds the class name used as the string key for the BindsModule map entry, plus a typed static
 * field that references the view model class.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.series;

public final class KinolentaSeriesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "alnera.ru.ctv.ui.fragments.kinolenta.series.KinolentaSeriesViewModel";

  static KinolentaSeriesViewModel keepFieldType;
}
