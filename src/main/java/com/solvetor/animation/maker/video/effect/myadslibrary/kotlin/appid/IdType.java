/*
 * Enumerates the two ID kinds, GOOGLE and FACEBOOK, in that ordinal order.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.appid;

public enum IdType {
    GOOGLE,
    FACEBOOK;

    IdType() {
    }
}
