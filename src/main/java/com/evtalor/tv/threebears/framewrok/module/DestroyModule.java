package com.evtalor.tv.threebears.framewrok.module;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evtalor.tv.threebears.framewrok.frame.ComponentBase;

/**
 * Shows and hides fragments tagged by their class name.
 */
public class DestroyModule extends ComponentBase {

    public <F extends Fragment> F addFragment(FragmentActivity activity, int container, Class<F> fragmentClass,
                                              boolean replace, Bundle args) {
        // An enter animation of 0 means none.
        return addFragment(activity, container, fragmentClass, replace, args, 0);
    }

    /**
     * replace: a new fragment with args takes the container's place; otherwise the tagged one is
     * shown again if it exists, else a new one is added.
     */
    @SuppressWarnings("unchecked")
    public <F extends Fragment> F addFragment(FragmentActivity activity, int container, Class<F> fragmentClass,
                                              boolean replace, Bundle args, int enterAnim) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Only the enter animation is set, so a fragment leaves without an animation.
        FragmentTransaction transaction = manager.beginTransaction().setCustomAnimations(enterAnim, 0);
        // With replace there is no lookup, so a new fragment is always made.
        F fragment = replace ? null : (F) manager.findFragmentByTag(fragmentClass.getName());
        if (fragment != null) {
            // A found fragment is shown as it is; the args are not applied to it.
            transaction.show(fragment);
        } else {
            fragment = (F) Fragment.instantiate(activity, fragmentClass.getName(), args);
            // replace removes every fragment in the container, including the hidden ones kept for
            // reuse.
            if (replace) transaction.replace(container, fragment, fragmentClass.getName());
            else transaction.add(container, fragment, fragmentClass.getName());
        }
        // The commit runs later on the main thread and may follow onSaveInstanceState. The change
        // may then be lost on restore.
        transaction.commitAllowingStateLoss();
        return fragment;
    }

    /** Hides the tagged fragment; addFragment shows it again. */
    public void removeFragment(FragmentActivity activity, Class<? extends Fragment> fragmentClass, int exitAnim) {
        // Nothing happens when no fragment has that tag.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
        if (fragment != null) {
            activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(0, exitAnim)
                    .hide(fragment).commitAllowingStateLoss();
        }
    }

    /** The fragments go with their activity's FragmentManager; nothing is held here. */
    public void release(Activity activity) {}
}
