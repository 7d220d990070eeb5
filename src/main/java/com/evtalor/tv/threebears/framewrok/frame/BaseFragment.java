/*
 * Base fragment that reports its page start and end to the ActivityTracker service as it resumes
 * and pauses, using the subclass's simple class name as the page name. onCreate fetches the
 * ServiceManager that the later callbacks rely on. onCreateView keeps the inflater for subclasses,
 * and onDestroyView drops both the inflater and contentView so neither outlives the view.
 */
package com.evtalor.tv.threebears.framewrok.frame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtalor.tv.threebears.framewrok.module.ActivityTracker;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;

public class BaseFragment extends Fragment {
    protected ServiceManager moduleManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moduleManager = ServiceManager.getInstance();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause: a subclass named HomeFragment is reported as page "HomeFragment" on
        // both calls, so a start and its end carry the same name.
        moduleManager.getService(ActivityTracker.class).onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        moduleManager.getService(ActivityTracker.class).onPageEnd(getClass().getSimpleName());
    }

    protected LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // contentView is set only by subclasses, hence the null check; both fields are cleared so
        // the next onCreateView starts fresh.
        if (contentView != null) {
            contentView.destroyDrawingCache();
        }
        contentView = null;
        inflater = null;
    }

    public void onInit(Bundle savedInstanceState) {

    }

    public void logMessage(String message) {
        ActivityNavigator.showToast(message);
    }

    protected <T extends ComponentBase> T getModule(Class<T> moduleClass) {
        return ServiceManager.getInstance().getService(moduleClass);
    }

    protected ViewGroup contentView;
}
