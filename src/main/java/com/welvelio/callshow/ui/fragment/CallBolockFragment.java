/*
 * Hosts the call-blocking screen: a ViewPager with two child tabs, the blacklist at index 0 and
 * the call log at index 1, plus a tab indicator and an ad container. initView builds the pager
 * first and then subscribes to the bus. The pager moves to index 1 in two cases: at setup, when
 * the activity's intent has MainActivity.EXTRA_FROM_UNHOOK set to true, or later, on a bus event
 * with code 19. Each onResume replaces the ad container's content with a newly built loading ad
 * view.
 */
package com.welvelio.callshow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.elnetro.adloadhelper.ads.AnimateLoadingView;
import com.elnetro.adloadhelper.ads.BaseContainerView;
import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.activity.MainActivity;
import com.welvelio.callshow.util.Firebase;

import app.theme.UiScheduler;
import app.theme.EventCallback;
import app.theme.BusEvent;
import app.theme.RxBus;
import app.theme.ThemePagerAdapter;
import app.theme.TabIndicatorHelper;
import app.theme.AdViewListener;
import app.theme.AdBaseView;
import app.theme.TabFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The call blocker fragment, paging between the black list and the call log
 */

public class CallBolockFragment extends TabFragment {


    private ThemePagerAdapter pagerAdapter;

    private List<TabFragment> fragments;

    @BindView(R.id.vp_callblocker)
    ViewPager mVpCallblocker;

    @BindView(R.id.ll_callblocker_indicator)
    LinearLayout mLlCallblockerIndicator;

    @Inject
    public GreenDaoHelper greenDaoHelper;

    private TabIndicatorHelper pageChangeListener;

    /**
     * Holds the ad view most recently added to ad_container; a new one is built on each call to
     * getAdZeroItemHolder.
     */
    private AnimateLoadingView zeroAdView;


    @BindView(R.id.ad_container)
    RelativeLayout ad_container;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_callblocker;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        Firebase.getInstance(getActivity()).logActionEvent("电话拦截界面", "显示");
        initViewPager();
        subscribeToPageSwitch();
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        // The order of this list sets the page indexes. Both setCurrentItem(1) calls rely on the
        // call log being second.
        fragments.add(new BlackNameFragment());
        fragments.add(new CallLogFragment());
        try{
            pagerAdapter = new ThemePagerAdapter(getChildFragmentManager(), fragments);
        }catch (NoSuchMethodError e){
            if (getActivity() != null) {
                pagerAdapter = new ThemePagerAdapter(getActivity().getSupportFragmentManager(), fragments);
            }
            e.printStackTrace();
        }
        mVpCallblocker.setAdapter(pagerAdapter);
        // TabIndicatorHelper receives the pager and the indicator layout and is registered as a
        // page-change listener.
        pageChangeListener = new TabIndicatorHelper(getActivity(), mVpCallblocker, mLlCallblockerIndicator, 0);
        mVpCallblocker.addOnPageChangeListener(pageChangeListener);

        // When the extra is missing, the default of false keeps the pager on page 0.
        if (getActivity()!= null && getActivity().getIntent().getBooleanExtra(MainActivity.EXTRA_FROM_UNHOOK,false)) {
            if(mVpCallblocker != null){
                mVpCallblocker.setCurrentItem(1);
            }
        }


    }


    /**
     * Builds a new AnimateLoadingView on the application context for the given placement id, with
     * listener callbacks that do nothing, and shows it centered in v after clearing v's previous
     * content.
     */
    private void getAdZeroItemHolder(RelativeLayout v, String pid) {
        zeroAdView = null;
        if (zeroAdView == null) {
            zeroAdView = new AnimateLoadingView(CallShowApplication.getInstance().getApplicationContext(), new BaseContainerView(CallShowApplication.getInstance().getApplicationContext()), pid, new AdViewListener() {
                @Override
                public void onAdLoaded(AdBaseView ad) {
                }

                @Override
                public void onAdClicked(AdBaseView ad) {
                }

                @Override
                public void onAdClosed(AdBaseView ad) {
                }
            });

        } else {
            zeroAdView.updateNativeAd();
        }

        v.removeAllViews();
        // A view can have only one parent, and addView throws if the child already has one, so the
        // ad view is detached first.
        if(zeroAdView.getParent()!=null){
            ((ViewGroup)zeroAdView.getParent()).removeView(zeroAdView);
        }
        v.addView(zeroAdView);
        // The layout params are read back after the view is added to the RelativeLayout, cast, and
        // given CENTER_IN_PARENT.
        RelativeLayout.LayoutParams p= (RelativeLayout.LayoutParams) zeroAdView.getLayoutParams();
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        zeroAdView.setLayoutParams(p);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen builds and shows a new ad view.
        getAdZeroItemHolder(ad_container, "YOUR_AD_PLACEMENT_ID");
    }

    /**
     * Moves to the call-log page on bus code 19 and ignores other codes. The handler runs on the
     * main thread and checks the pager, which is null after unbind. Errors are only printed.
     */
    private void subscribeToPageSwitch() {
        addSubscribe(RxBus.getInstance().toObservable(BusEvent.class)
                .observeOn(UiScheduler.mainThread())
                .subscribe(new EventCallback() {
                    @Override
                    public void call(Object o) {
                        BusEvent event = (BusEvent) o;
                        switch (event.code) {
                            // switch to the call log page
                            case 19:
                                if (mVpCallblocker != null) {
                                    mVpCallblocker.setCurrentItem(1);
                                }
                                break;
                        }
                    }
                }, new EventCallback() {
                    @Override
                    public void call(Object o) {
                        Throwable throwable = (Throwable) o;
                        throwable.printStackTrace();
                    }
                }));
    }


    @Override
    public void initializeInjector() {
        // Fills greenDaoHelper from the fragment component.
        getFragmentComponent().inject(this);
    }

}
