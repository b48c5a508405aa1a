/*
 * Shows a screen after a call to one phone number: a missed call (flag "UN_HOOK") or an answered
 * call (flag "OFF_HOOK"). onCreate sets up the layout, and initData passes the launching intent to
 * onNewIntent. onNewIntent reads the number and flag, fills the ring-time text, then starts
 * lookups for the contact photo, the caller's area and the contact name. Each lookup is an Rx
 * stream handed to addSubscribe, and its results fill the bound views. An ad view is centred in
 * mFlAd, and the close and view-more buttons log an event, open another activity and finish this
 * one.
 */
package com.welvelio.callshow.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnetro.adloadhelper.ads.AnimateLoadingView;
import com.elnetro.adloadhelper.ads.BaseContainerView;
import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.base.BaseActivity;
import com.welvelio.callshow.ui.service.CallShowService;
import com.welvelio.callshow.ui.view.CircleImageView;
import com.welvelio.callshow.util.CallBlockerManager;
import com.welvelio.callshow.util.Firebase;
import com.welvelio.callshow.util.SearchNumberUtils;

import app.theme.AdBaseView;
import app.theme.AdViewListener;
import app.theme.AppUtils;
import app.theme.NumberInfo;
import app.theme.PrefsStore;
import app.theme.SchedulerProvider;
import app.theme.ServiceTimeInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UnHookCallActivity extends BaseActivity {
    @BindView(R.id.civ_avatar)
    CircleImageView mCivAvatar;
    @BindView(R.id.tv_phone_name)
    TextView mTvPhoneName;
    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_view_more)
    TextView mTvViewMore;
    @BindView(R.id.tv_during)
    TextView mTvDuring;
    @BindView(R.id.fl_ad)
    RelativeLayout mFlAd;
    @BindView(R.id.ll_all)
    LinearLayout mLlAll;

    /**
     * Only replaced when an intent carries both extras, so an intent missing either one keeps the
     * previous number and flag.
     */
    private String mNumber;
    private String mFlag;
    private SearchNumberUtils mSearchNumberUtils;


    @Inject
    public CallBlockerManager mCallBlockerManager;

    /**
     * Uses the default locale and time zone: month without padding, day padded to two digits, then
     * 24-hour time.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("M-dd HH:mm");

    /**
     * Allows only one server-time request at a time; it is cleared again in onCompleted or
     * onError.
     */
    private boolean mIsRequestingServiceTime = false;

    private AnimateLoadingView zeroAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs an analytics event each time the activity is created, before any content is set.
        Firebase.getInstance(this).logActionEvent("通话之后详情", "显示");

        // A window feature has to be requested before content is added to the window, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView();
        initData();
        // Placed after initData, so the call details are filled before the ad view is added.
        getAdZeroItemHolder(mFlAd, "YOUR_AD_PLACEMENT_ID");
    }

    /**
     * Builds an AnimateLoadingView, detaches it from any old parent, replaces whatever mFlAd held,
     * and centres it.
     */
    private void getAdZeroItemHolder(RelativeLayout mFlAd, String adId) {
        zeroAdView = null;
        if (zeroAdView == null) {
            // Uses the application context, and its listener callbacks are empty, so ad loads,
            // clicks and closes change nothing on this screen.
            zeroAdView = new AnimateLoadingView(CallShowApplication.getInstance().getApplicationContext(), new BaseContainerView(CallShowApplication.getInstance().getApplicationContext()), adId, new AdViewListener() {
                @Override
                public void onAdLoaded(AdBaseView adBaseView) {

                }

                @Override
                public void onAdClicked(AdBaseView adBaseView) {

                }

                @Override
                public void onAdClosed(AdBaseView adBaseView) {

                }
            });
        } else {
            zeroAdView.updateNativeAd();
        }
        // Clearing the container first keeps at most one ad view in it when this runs more than
        // once.
        mFlAd.removeAllViews();
        // A view can have only one parent, and adding one that already has a parent throws
        // IllegalStateException, so it is detached first.
        if (zeroAdView.getParent() != null) {
            ((ViewGroup) zeroAdView.getParent()).removeView(zeroAdView);
        }
        mFlAd.addView(zeroAdView);
        // After addView on a RelativeLayout the view holds RelativeLayout.LayoutParams, so the
        // cast holds; CENTER_IN_PARENT then centres it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) zeroAdView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        zeroAdView.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        // Must exist before onNewIntent runs, because the lookups read the user id, device id,
        // version and country code from it.
        mSearchNumberUtils = new SearchNumberUtils(this);
        onNewIntent(getIntent());
    }

    @Override
    protected void setupView() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both extras are required; with only one, neither field changes.
        if (intent != null && intent.hasExtra("number") && intent.hasExtra("flag")) {
            mFlag = intent.getStringExtra("flag");
            mNumber = intent.getStringExtra("number");
        }
        // finish() does not return from this method, so the steps below still run.
        if (TextUtils.isEmpty(mNumber)) {
            finish();
        }
        // Any other flag value logs nothing here.
        if (!TextUtils.isEmpty(mFlag) && mFlag.equals("UN_HOOK")) {
            Firebase.getInstance(this).logActionEvent("未接电话界面", "显示");
            Firebase.getInstance(this).logActionEvent("自定义真活跃", "未接电话弹窗");
        } else if (!TextUtils.isEmpty(mFlag) && mFlag.equals("OFF_HOOK")) {
            Firebase.getInstance(this).logActionEvent("通话后详情", "显示");
            Firebase.getInstance(this).logActionEvent("自定义真活跃", "通话后详情");
        }
        // setRingStartTime runs at once, while the other three only start async work. Any
        // exception thrown while they start is printed and swallowed, so the screen may end up
        // only partly filled.
        try {
            setRingStartTime();
            loadAvatar();
            setBelongArea();
            setNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateTimes() {
    }

    /**
     * Starts a server-time request first, then looks up the number. The lookup sends the country
     * code twice, the number both raw and formatted, an empty string and the VPN state, runs on
     * the IO scheduler and is observed on the main thread.
     */
    private void setBelongArea() {
        requestServiceTime();
        addSubscribe(mCallBlockerManager.sendRequest(mNumber, mSearchNumberUtils.getUserId(),
                mSearchNumberUtils.getDeviceId(), mSearchNumberUtils.getVersionName(),
                mSearchNumberUtils.getCountryCode(), mSearchNumberUtils.getCountryCode(),
                mSearchNumberUtils.formatNumber(mNumber), "", AppUtils.isVpnActive())
                .compose(SchedulerProvider.subscribeOnIo())
                .compose(SchedulerProvider.unsubscribeOnIo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Views can be set to null by unbind, so each UI update checks for null
                        // first.
                        if (mTvArea != null) {
                            mTvArea.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        showArea((NumberInfo) o);
                    }

                    public void showArea(NumberInfo info) {
                        if (mTvArea != null) {
                            // A null or empty area hides the area view, just as a failed lookup
                            // does.
                            if (info.getArea() != null && !info.getArea().equals("")) {
                                mTvArea.setText(info.getArea());
                                mTvArea.setVisibility(View.VISIBLE);
                            } else {
                                mTvArea.setVisibility(View.GONE);
                            }
                        }
                    }
                }));
    }

    /**
     * 请求基准时间
     */
    private void requestServiceTime() {
        // A call made while a request is still pending returns without sending a second one.
        if (!mIsRequestingServiceTime) {
            mIsRequestingServiceTime = true;
            addSubscribe(mCallBlockerManager.sendBasicRequest(mSearchNumberUtils.getUserId(),
                    mSearchNumberUtils.getDeviceId(), mSearchNumberUtils.getVersionName(), AppUtils.isVpnActive())
                    .compose(SchedulerProvider.subscribeOnIo())
                    .compose(SchedulerProvider.unsubscribeOnIo())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                            mIsRequestingServiceTime = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            mIsRequestingServiceTime = false;
                        }

                        @Override
                        public void onNext(Object o) {
                            saveServiceTime((ServiceTimeInfo) o);
                        }

                        public void saveServiceTime(ServiceTimeInfo serviceTime) {
                            // Example: local clock at 1000 s and server timestamp "990" stores an
                            // offset of 10.
                            if (serviceTime != null) {
                                // offset in seconds between the local clock and the server clock
                                PrefsStore.setServiceTime((System.currentTimeMillis() / 1000) - Long.parseLong(serviceTime.getTimestamp()));
                            }
                        }
                    }));
        }
    }


    /**
     * Shows the contact name for the number, or the raw number if the name is empty or the lookup
     * fails.
     */
    private void setNumber() {
        addSubscribe(mCallBlockerManager.observeContactName(mNumber, this)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mTvPhoneName != null) {
                            mTvPhoneName.setText(mNumber);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        showPhoneName((String) o);
                    }

                    public void showPhoneName(String name) {
                        if (mTvPhoneName != null) {
                            if (TextUtils.isEmpty(name)) {
                                mTvPhoneName.setText(mNumber);
                            } else {
                                mTvPhoneName.setText(name);
                            }
                        }
                    }
                }));
    }

    /**
     * Two-step lookup: first the contact URI for the number, then its photo. Errors in either step
     * are ignored, so the avatar keeps what the layout shows.
     */
    private void loadAvatar() {
        addSubscribe(mCallBlockerManager.getContactUri(mNumber, this)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        loadAvatarUri((Uri) o);
                    }

                    public void loadAvatarUri(Uri uri) {
                        // A null URI means no contact was found, so no photo is requested.
                        if (uri != null) {
                            Subscription subscription = mCallBlockerManager.loadContactPhoto(uri)
                                    .compose(SchedulerProvider.applySchedulers())
                                    .subscribe(new Subscriber() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onNext(Object o) {
                                            showAvatar((Drawable) o);
                                        }

                                        public void showAvatar(Drawable avatar) {
                                            if (mCivAvatar != null && avatar != null) {
                                                mCivAvatar.setImageDrawable(avatar);
                                            }
                                        }
                                    });
                            // The inner photo stream is passed to addSubscribe on its own,
                            // separate from the outer URI stream.
                            addSubscribe(subscription);
                        }
                    }
                }));
    }


    /**
     * Reads the static timing fields of CallShowService. For a missed call it shows tv_detail,
     * formatted from unhook_detail with the ring start time and callStartMillis / 1000; for
     * example, 45000 becomes "45". An answered call hides both views. Any other flag leaves their
     * visibility as the layout set it.
     */
    private void setRingStartTime() {
        if (mTvDuring != null && mTvDetail != null) {
            if (!TextUtils.isEmpty(mFlag) && mFlag.equals("UN_HOOK")) {
                mTvDuring.setVisibility(View.GONE);
                mTvDetail.setVisibility(View.VISIBLE);
                mTvDetail.setText(Html.fromHtml(String.format(getString(R.string.unhook_detail),
                        sdf.format(new Date(CallShowService.ringStartMillis)),
                        (CallShowService.callStartMillis / 1000) + "")));
            } else if (!TextUtils.isEmpty(mFlag) && mFlag.equals("OFF_HOOK")) {
                mTvDuring.setVisibility(View.GONE);
                mTvDetail.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void initializeInjector() {
        // Fills the @Inject field mCallBlockerManager, which every lookup in this class depends
        // on.
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unhook_call;
    }


    /**
     * iv_close_unhook has no bound field; it is wired to this handler only.
     */
    @OnClick({R.id.iv_close, R.id.tv_view_more, R.id.iv_close_unhook})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_view_more:
                Firebase.getInstance(this).logActionEvent("电话弹窗界面", "跳转到历史记录");
                // Marks the launch as coming from this screen through
                // MainActivity.EXTRA_FROM_UNHOOK before this activity finishes.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra(MainActivity.EXTRA_FROM_UNHOOK, true);
                startActivity(intent);
                finish();
                break;
            // Both close buttons share one path: log an event, open AdBackupActivity, finish.
            case R.id.iv_close:
            case R.id.iv_close_unhook:
                Firebase.getInstance(this).logActionEvent("电话弹窗界面", "关闭");
                startActivity(new Intent(this, AdBackupActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
