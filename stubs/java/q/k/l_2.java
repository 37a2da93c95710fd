package q.k;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Stand-in for the obfuscated name of kotlin.collections.CollectionsKt: hands on to it. */
public final class l_2 {
    private l_2() {
    }

    public static <T extends Comparable<? super T>> void j(List<T> list) {
        CollectionsKt.sort(list);
    }
}
