package q.p.c;

/** Stand-in for the obfuscated name of kotlin.jvm.internal.DefaultConstructorMarker. */
public final class f {
    private f() {
    }
}
