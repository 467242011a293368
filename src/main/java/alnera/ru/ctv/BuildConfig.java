/**
 * Build constants of the app (what the Android Gradle plugin generates as BuildConfig); the
 * values are the ones Others/UserAgent reports (package, flavour, version).
 */
package alnera.ru.ctv;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "alnera.ru.ctv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ctv";
  public static final int VERSION_CODE = 638;
  public static final String VERSION_NAME = "5.3.1";
}
