/*
 * Keeps one shared instance whose address stays empty until setupMacAddressString runs;
 * getMacAddress then returns whatever that run stored, or still an empty string when nothing was
 * found. Later runs may overwrite the value.
 */
package ru.welsavia.channelone.tv1player.util;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Keeps the MAC address of the device's network interface (wlan0, else eth0) for the tracking
 * URLs; empty when there is none.
 */
public class MacAddressHelper {
    private static final MacAddressHelper INSTANCE = new MacAddressHelper();

    private String macAddress = "";

    public static MacAddressHelper getInstance() {
        return INSTANCE;
    }

    public void setupMacAddressString() {
        try {
            // Names are tried in order, so wlan0 wins over eth0 when both have an address; each
            // name scans the whole interface list again.
            for (String name : new String[]{"wlan0", "eth0"}) {
                for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (!name.equalsIgnoreCase(networkInterface.getName())) continue;
                    byte[] address = networkInterface.getHardwareAddress();
                    // Interfaces that give no hardware address return null and are skipped, and
                    // the search goes on.
                    if (address == null) continue;
                    StringBuilder builder = new StringBuilder();
                    for (byte b : address) {
                        if (builder.length() > 0) builder.append(':');
                        // Each byte becomes two upper-case hex digits, joined by colons; for a
                        // Byte, %02X prints negative values unsigned, so bytes 0x0A and -1 give
                        // "0A:FF".
                        builder.append(String.format("%02X", b));
                    }
                    macAddress = builder.toString();
                    return;
                }
            }
        } catch (Exception e) {
            // Any failure is logged and leaves the stored address as it was.
            Loggi.e("MAC_ADDRESS_ERROR", e);
        }
    }

    public String getMacAddress() {
        return macAddress;
    }
}
