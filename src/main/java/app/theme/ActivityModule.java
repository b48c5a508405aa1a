/*
 * Supplies Dagger with one activity's objects: the stored activity itself, its support fragment
 * manager, and two lists named "main" that a tab screen pairs by index, so the fragment at
 * position i goes with the title at position i. The factory classes for this module call these
 * methods each time a value is requested.
 */
package app.theme;

import android.support.v4.app.FragmentManager;

import com.welvelio.callshow.R;
import com.welvelio.callshow.base.BaseActivity;
import com.welvelio.callshow.ui.fragment.CallBolockFragment;
import com.welvelio.callshow.ui.fragment.MainShowFragment;
import com.welvelio.callshow.ui.fragment.RecommendFragment;

import dagger.Module;
import dagger.Provides;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Named;

/**
 * Activity-level bindings: the activity, its fragment manager, and the main screen's tab pages
 * with their titles (same order: themes, theme packs, call blocker, recommend).
 */
@Module
public class ActivityModule {
    private final BaseActivity mActivity;

    public ActivityModule(BaseActivity activity) {
        mActivity = activity;
    }

    @Provides
    public BaseActivity provideBaseActivity() {
        return mActivity;
    }

    @Provides
    public FragmentManager provideFragmentManager(BaseActivity activity) {
        return activity.getSupportFragmentManager();
    }

    @Provides
    @Named("main")
    public List<BaseFragment> provideTabFragments() {
        // Every call builds new fragment instances, so two injections get distinct fragments
        // rather than shared ones.
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new MainShowFragment());
        fragments.add(new MainFragment());
        fragments.add(new CallBolockFragment());
        fragments.add(new RecommendFragment());
        return fragments;
    }

    @Provides
    @Named("main")
    public List<String> provideTabTitles(BaseActivity activity) {
        // Titles come from the activity's string resources, so they follow its current locale;
        // keep this order in step with provideTabFragments, e.g. index 2 is the call-block title
        // shown for CallBolockFragment.
        List<String> titles = new ArrayList<>();
        titles.add(activity.getString(R.string.tab_theme));
        titles.add(activity.getString(R.string.tab_theme_apk));
        titles.add(activity.getString(R.string.tab_call_block));
        titles.add(activity.getString(R.string.tab_recommend));
        return titles;
    }
}
