/*
 * Pages through a list of fragments injected under the name main and builds a custom tab view for
 * each page from the title list injected under the same name. getCount and getItem read the same
 * fragment list, so pages and fragments match by index. Titles reach the UI only through
 * createTabView, because getPageTitle returns null.
 */
package app.theme;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class MainTabAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> mFragments;
    private List<String> mTitles;

    @Inject
    public MainTabAdapter(FragmentManager fm, @Named("main") List<BaseFragment> fragments,@Named("main") List<String > titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // A null or empty list returns null here. In that case getCount reports 0 pages.
        if (!AppUtils.isEmptyCollection(mFragments)){
            return mFragments.get(position);
        }

        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored rather than passed to the superclass.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * position must be a valid index into mTitles. A selected tab shows the underline and white
     * text. Any other tab hides the line with GONE and uses gray #999999.
     */
    public View createTabView(int position, boolean isSelect){
        View tab = LayoutInflater.from(CallShowApplication.getInstance()).inflate(R.layout.item_main_tab, null);
        TextView title = tab.findViewById(R.id.tv_title);
        View line = tab.findViewById(R.id.view_line);
        title.setText(mTitles.get(position));
        if (isSelect)
        {
            line.setVisibility(View.VISIBLE);
            title.setTextColor(Color.WHITE);
        }
        else {
            line.setVisibility(View.GONE);
            title.setTextColor(Color.parseColor("#999999"));
        }
        return tab;
    }
}
