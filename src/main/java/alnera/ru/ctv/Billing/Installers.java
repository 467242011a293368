/*
 * Classifies the app's installer package into a store enum by comparing the package manager's
 * answer against the known Google Play and Huawei store package names.
 */
package alnera.ru.ctv.Billing;

import android.content.Context;

/**
 * Which store installed the app, read from the package manager.
 */
public class Installers {

    public enum InstallerEnum {
        GOOGLE,
        HUAWEI,
        APK,
        OTHER
    }

    private static final String GOOGLE_INSTALLER = "com.android.vending";
    private static final String HUAWEI_INSTALLER = "com.huawei.appmarket";

    public static InstallerEnum getInstaller(Context context) {
        String installer;
        // Any exception is treated like an unknown installer, so the result becomes APK rather
        // than an error.
        try {
            installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            installer = null;
        }
        // No installer recorded, as for a sideloaded build, maps to APK.
        if (installer == null) {
            return InstallerEnum.APK;
        } else if (installer.equals(GOOGLE_INSTALLER)) {
            return InstallerEnum.GOOGLE;
        } else if (installer.equals(HUAWEI_INSTALLER)) {
            return InstallerEnum.HUAWEI;
        }
        // Any other installer package, such as another store, maps to OTHER.
        return InstallerEnum.OTHER;
    }
}
