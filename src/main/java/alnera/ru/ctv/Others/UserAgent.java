/*
 * Collects build and device facts and turns them into identification strings. getBaseUserAgent,
 * which getXLHDAgent also returns, joins the application id, version name and code, SDK level,
 * URL-encoded device name, Android id and a manufacturer flag into JSON-shaped text. getDevInfo
 * builds a colon-separated debug line. The device name comes from getThisDeviceName, which prefers
 * the user-set device name and falls back to brand and model. Several reads are wrapped so that a
 * failure yields a fixed fallback value.
 */
package alnera.ru.ctv.Others;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.net.URLEncoder;

import alnera.ru.ctv.BuildConfig;
import alnera.ru.domain.ManualDI;

public class UserAgent {
    public static String getVersionName(){
        return BuildConfig.VERSION_NAME;
    }

    public static String getPackageName(){
        return BuildConfig.APPLICATION_ID;
    }

    private static String getFlavorName(){
        return BuildConfig.FLAVOR;
    }

    /**
     * Any exception while reading the SDK level yields 0.
     */
    private static int getBuildVersion(){
        try {
            return Build.VERSION.SDK_INT;
        }
        catch (Exception e){
            return 0;
        }
    }

    /**
     * URL-encodes the display name, so spaces become + and reserved characters become percent
     * escapes; for example 'Abc Box 2' becomes 'Abc+Box+2'.
     */
    public static String getDeviceName(Context context){
        return URLEncoder.encode(getThisDeviceName(context));
    }

    public static String getThisDeviceName(Context context){
        String modelName = Build.BRAND.toLowerCase() + "+" + Build.MODEL;

        try {
            // Prefers the user-set device name with the brand text removed, prefixed by the
            // lowercase brand. When the setting is missing, toLowerCase throws and the catch
            // restores the brand+model fallback. Example: brand 'abc' and name 'ABC Box 2' give
            // 'abc  box 2'.
            modelName = Build.BRAND.toLowerCase() + " " + Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME).toLowerCase().replace(Build.BRAND.toLowerCase(), "");

        }
        catch (Exception e) {modelName = Build.BRAND.toLowerCase() + "+" + Build.MODEL;}


        modelName = modelName.toLowerCase();

        StringBuilder newName = new StringBuilder();
        // Splitting on single spaces leaves empty tokens where spaces were doubled. Those are
        // skipped, and every other token gets its first letter upper-cased, so 'abc  box 2'
        // becomes 'Abc Box 2'. The fallback joins brand and model with '+', so it stays one token:
        // 'abc+x1' becomes 'Abc+x1'.
        String[] list = modelName.split(" ");
        for (String s: list) {
            if (s.length() > 0) {
                newName.append(s.substring(0, 1).toUpperCase()).append(s.substring(1)).append(" ");
            }
        }
        modelName = newName.toString();
        modelName = modelName.trim();

        return modelName;
    }

    /**
     * Reads the Android id; a thrown exception gives the placeholder 'device_id_null'.
     */
    public static String getDeviceId(Context context){
        String deviceId = "device_id_null";
        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        catch (Exception e){
            deviceId = "device_id_null";
        }

        return deviceId;
    }

    public static String getXLHDAgent(Context context){
        return getBaseUserAgent(context);
    }

    public static String getBaseUserAgent(Context context){
        String name = getVersionName();
        int version = getVersionCode();
        String packageName = getPackageName();
        int sdkVersion = getBuildVersion();
        String model = UserAgent.getDeviceName(context);
        String deviceId = UserAgent.getDeviceId(context);

        String platform = "android";

        // The platform reads 'android.tv' when ManualDI.provideTvMode reports TV mode, else
        // 'android'.
        if(ManualDI.provideTvMode(context))
            platform += ".tv";

        // Every value, numbers included, is written as a quoted string; is_huawei is '1' or '0'.
        return "{\"platform\":\"" + platform + "\",\"app\":\""+packageName+"\",\"version_name\":\""+name+"\",\"version_code\":\""+version+"\",\"sdk\":\""+sdkVersion+"\",\"name\":\""+model+"\",\"device_id\":\""+deviceId+"\",\"is_huawei\":\""+isHuaweiDevice()+"\"}";
    }

    /**
     * Returns 1 when the lowercase manufacturer contains the checked name and 0 otherwise; as a
     * byte it prints as a single digit.
     */
    private static byte isHuaweiDevice(){
        if (Build.MANUFACTURER.toLowerCase().contains("huawei")){
            return 1;
        }
        return 0;
    }

    /**
     * Any exception while building the line, including one from ManualDI.provideXLHDAgent,
     * replaces the whole result with the error placeholder. Both results start and end with a
     * space.
     */
    public static String getDevInfo(Context context){
        String devInfo = " {error:error_dev_info} ";
        try {
            devInfo = " {os:" +
                    System.getProperty("os.version") +
                    ":sdk:" +
                    Build.VERSION.SDK +
                    ":device:" +
                    Build.DEVICE +
                    ":model:" +
                    Build.MODEL +
                    ":product:" +
                    Build.PRODUCT +
                    ":vc:" +
                    getVersionCode() +
                    ":vn:" +
                    getVersionName() +
                    ":" +
                    getFlavorName() +
                    ":X-LHD-Agent: " +
                    ManualDI.provideXLHDAgent(context) +
                    "} ";
        }
        catch (Exception e){
            devInfo = " {error:error_dev_info} ";
        }

        return devInfo;
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }
}
