package h.q;

import androidx.lifecycle.LifecycleOwner;

/** Stand-in for the obfuscated name of androidx.lifecycle.LifecycleOwner. */
public interface o_2 extends LifecycleOwner {
}
