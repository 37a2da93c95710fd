package q.w;

import kotlin.text.StringsKt;

/** Stand-in for the obfuscated name of kotlin.text.StringsKt: hands on to it. */
public final class p_2 {
    private p_2() {
    }

    public static boolean l(String first, String second, boolean ignoreCase) {
        return StringsKt.equals(first, second, ignoreCase);
    }
}
