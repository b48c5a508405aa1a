/*
 * Feeds a fixed list of tab fragments to a view pager, one page per list entry; a null list gives
 * zero pages.
 */
package app.theme;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ThemePagerAdapter extends FragmentPagerAdapter {
    private List<TabFragment> fragments;

    public ThemePagerAdapter(FragmentManager fm, List<TabFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so the index stays within the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
