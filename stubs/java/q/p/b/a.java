package q.p.b;

/** Stand-in for the obfuscated name of kotlin.jvm.functions.Function0. */
public interface a<R> {
    R invoke();
}
