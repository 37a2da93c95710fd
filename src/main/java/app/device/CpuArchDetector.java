/*
 * Maps the device's primary ABI string from Build.CPU_ABI to a CpuArch value. Both x86 ABIs give
 * x86, both ARM ABIs give ARMv7, and anything else gives NONE.
 */
package app.device;

import android.os.Build;

import com.example.videotamplatedemo.utils.CpuArch;

public final class CpuArchDetector {
    public static final CpuArchDetector instance = new CpuArchDetector();

    public static CpuArch detectArch() {
        String str = Build.CPU_ABI;
        if (str != null) {
            switch (str) {
                case "x86_64":
                    return CpuArch.x86;
                case "x86":
                    return CpuArch.x86;
                case "armeabi-v7a":
                    return CpuArch.ARMv7;
                case "arm64-v8a":
                    return CpuArch.ARMv7;
                default:
                    break;
            }
        }
        // Reached when CPU_ABI is null or is a string not matched by any case above.
        return CpuArch.NONE;
    }
}
