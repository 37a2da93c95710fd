// Stand-in for Facebook Audience Network's AdSettings: keeps the test device hashes.
package com.facebook.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AdSettings {
    private static final Set<String> TEST_DEVICES = new LinkedHashSet<>();

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
        TEST_DEVICES.add(deviceIdHash);
    }
}
