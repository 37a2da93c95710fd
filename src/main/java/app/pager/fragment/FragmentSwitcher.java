package app.pager.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Keeps every fragment added to one container and switches between them by showing and hiding, not
 * by replacing.
 */
public class FragmentSwitcher {
    //Container Id is the ID of the layout that will contain the fragments.
    public int containerId;
    public ArrayList<Fragment> fragments;
    //Fragment manager used to run the transactions.
    public FragmentManager fragmentManager;


    /**
     * Fragments are attached during construction. The list must be non-empty, because the first
     * entry is shown right away.
     */
    public FragmentSwitcher(FragmentManager fragmentManager, int containerId, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;
        attachFragments();
    }

    /*
     * This method is used to attach all the fragments to the container and hide them all.
     * */
    public final void attachFragments() {
        // Each fragment is added and hidden in its own committed transaction, so none flashes
        // visible before the selection below runs.
        for (Fragment fragment : fragments) {
            //Start the transaction.
            FragmentTransaction transaction =
                    fragmentManager.beginTransaction();
            //Add the fragment, the first parameter is the layout container that the fragment will be placed in.
            transaction.add(containerId, fragment);
            //Hide the fragment
            transaction.hide(fragment);
            // The commit is asynchronous, so the change takes effect on a later pass of the main
            // thread.
            transaction.commit();
        }
        //Show the first fragment initially.
        selectFragment(0);
    }

    /*
     * This method is used to show the selected fragment and hide the others.
     * */
    public void selectFragment(int position) {
        // Every fragment is touched on each call. A position out of range hides them all and
        // throws nothing.
        for (int i = 0; i < fragments.size(); i++) {
            FragmentTransaction transaction =
                    fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            if (i == position) {
                //Show the selected fragment.
                transaction.show(fragment);
            } else
                transaction.hide(fragment);
            transaction.commit();
        }
    }
}
