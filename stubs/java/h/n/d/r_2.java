package h.n.d;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/** Stand-in for the obfuscated name of androidx.fragment.app.FragmentTransaction: hands on to one. */
public final class r_2 {
    public final FragmentTransaction transaction;

    public r_2(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public r_2 b(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    public r_2 p(Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    public r_2 v(Fragment fragment) {
        transaction.show(fragment);
        return this;
    }

    public int i() {
        return transaction.commit();
    }
}
