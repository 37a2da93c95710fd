package q.p.b;

/** Stand-in for the obfuscated name of kotlin.jvm.functions.Function1. */
public interface l_2<P, R> {
    R invoke(P p);
}
