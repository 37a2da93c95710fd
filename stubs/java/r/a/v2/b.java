package r.a.v2;

import kotlinx.coroutines.flow.Flow;

/** Stand-in for the obfuscated name of kotlinx.coroutines.flow.Flow. */
public interface b<T> extends Flow<T> {
}
