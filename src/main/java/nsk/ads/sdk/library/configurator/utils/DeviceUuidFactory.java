/*
 * The first constructor call in a process resolves the device UUID under a class lock and stores
 * it in a volatile static; later instances reuse it, so getDeviceUuid returns the same value from
 * any instance. A stored id always wins; only when none is stored is one derived and written back.
 */
package nsk.ads.sdk.library.configurator.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A stable id of the device: derived from ANDROID_ID when there is one, otherwise random; kept in
 * preferences so it survives restarts. Shared by nsk and dat.
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static volatile UUID uuid;

    public DeviceUuidFactory(Context context) {
        // Double-checked: the outer read avoids locking once set, the inner read stops a second
        // thread from resolving it again.
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id != null) {
                        uuid = UUID.fromString(id);
                    } else {
                        @SuppressLint("HardwareIds")
                        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        // The same ANDROID_ID always hashes to the same name-based UUID; a missing
                        // or empty one gives a random id that only the stored copy keeps stable.
                        uuid = androidId != null && !androidId.isEmpty()
                                ? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8))
                                : UUID.randomUUID();
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
                    }
                }
            }
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
