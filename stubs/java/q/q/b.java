package q.q;

import kotlin.math.MathKt;

/** Stand-in for the obfuscated name of kotlin.math.MathKt: hands on to it. */
public final class b {
    private b() {
    }

    public static int b(float value) {
        return MathKt.roundToInt(value);
    }
}
