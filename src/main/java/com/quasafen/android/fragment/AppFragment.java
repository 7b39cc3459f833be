package com.quasafen.android.fragment;

import androidx.fragment.app.FragmentManager;

import com.quasafen.android.RPApplication;

import java.util.Arrays;
import java.util.List;

/**
 * Base of the older registration screens: it adds the application under getApp(), its own back
 * handling and popping back to a named screen.
 */
public abstract class AppFragment extends BaseFragment2 {

    public RPApplication getApp() {
        return rpApplication();
    }

    /**
     * Returns true when the screen handled back itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Pops the back stack down to the latest entry named by one of the tags; with none of them on
     * the stack, nothing is popped.
     */
    protected void popBackStackTo(String[] tags) {
        FragmentManager manager = getParentFragmentManager();
        List<String> names = Arrays.asList(tags);
        for (int i = manager.getBackStackEntryCount() - 1; i >= 0; i--) {
            String name = manager.getBackStackEntryAt(i).getName();
            if (names.contains(name)) {
                manager.popBackStack(name, 0);
                return;
            }
        }
    }
}
