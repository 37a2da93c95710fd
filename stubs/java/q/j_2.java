package q;

/** Stand-in for the obfuscated name of kotlin.Unit as Java code sees it: one value, {@link #a}. */
public final class j_2 {
    public static final j_2 a = new j_2();

    private j_2() {
    }

    @Override
    public String toString() {
        return kotlin.Unit.INSTANCE.toString();
    }
}
