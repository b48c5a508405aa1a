/*
 * Two-tab indicator for a ViewPager: the constructor inflates the tab layout and adds it to
 * container, taps on a tab set the pager page, and onPageSelected swaps the tab backgrounds and
 * text colors. Page changes reach it only once it is registered as the pager's
 * OnPageChangeListener.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvelio.callshow.R;

public class TabIndicatorHelper implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private TextView allTab;
    private TextView missedTab;
    private LinearLayout indicatorBackground;

    private ViewPager pager;
    private LinearLayout container;
    private int initialTab;
    private Context context;


    public TabIndicatorHelper(Context context, ViewPager viewpager, LinearLayout container, int initialTab) {
        this.context = context;
        pager = viewpager;
        this.container = container;
        this.initialTab = initialTab;
        // Inflated without a parent, so it only appears if container is non-null and receives it
        // below.
        View view = LayoutInflater.from(context).inflate(R.layout.callblocker_viewindicaton, null, false);
        allTab = view.findViewById(R.id.tv_all);
        indicatorBackground = view.findViewById(R.id.ll_bg_indicator);
        missedTab = view.findViewById(R.id.tv_missed);

        allTab.setOnClickListener(this);
        missedTab.setOnClickListener(this);
        // The first tab starts shown as selected regardless of initialTab; text colors are set
        // only on page selection.
        allTab.setBackgroundResource(R.mipmap.cb_blacklist_selected);
        missedTab.setBackgroundResource(R.mipmap.cb_history_normal);

        // Tab texts are set only when initialTab is 0.
        if (this.initialTab == 0) {
            allTab.setText(R.string.black_list);
            missedTab.setText(R.string.history);
        }

        if (container != null) {
            container.addView(view);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 highlights the first tab and every other position highlights the second, with the
        // darker color on the selected text.
        if (position == 0) {
            allTab.setBackgroundResource(R.mipmap.cb_blacklist_selected);
            missedTab.setBackgroundResource(R.mipmap.cb_history_normal);
            allTab.setTextColor(Color.parseColor("#333333"));
            missedTab.setTextColor(Color.parseColor("#666666"));
        } else {
            allTab.setBackgroundResource(R.mipmap.cb_blacklist_normal);
            missedTab.setBackgroundResource(R.mipmap.cb_history_selected);
            allTab.setTextColor(Color.parseColor("#666666"));
            missedTab.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        // A click from any view other than tv_all selects page 1.
        if (v.getId() == R.id.tv_all) {
            pager.setCurrentItem(0);
        } else {
            pager.setCurrentItem(1);
        }
    }

}
