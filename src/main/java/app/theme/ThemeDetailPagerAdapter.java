/*
 * Fragment pager that makes one ThemeFragment per ThemeBean in the list it is given; the list is
 * held by reference and sets both the page count and each page's bean.
 */
package app.theme;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.ui.fragment.ThemeFragment;

import java.util.ArrayList;

import javax.inject.Inject;

public class ThemeDetailPagerAdapter extends FragmentPagerAdapter {


    ArrayList<ThemeBean> themes;

    @Inject
    public ThemeDetailPagerAdapter(FragmentManager fm, ArrayList<ThemeBean> themes) {
        super(fm);
        this.themes = themes;
    }


    @Override
    public Fragment getItem(int position) {
        ThemeFragment fragment = new ThemeFragment();
        fragment.setThemeBean(themes.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        return themes.size();
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
