/*
 * Three CPU architecture constants: ARMv7, x86 and NONE.
 */
package com.example.videotamplatedemo.utils;

public enum CpuArch {
    ARMv7,
    x86,
    NONE;

    private CpuArch() {
    }
}
