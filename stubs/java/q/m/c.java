package q.m;

import kotlin.coroutines.Continuation;

/** Stand-in for the obfuscated name of kotlin.coroutines.Continuation. */
public interface c<T> extends Continuation<T> {
}
