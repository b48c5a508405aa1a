/*
 * Base class for screens. Subclasses supply the layout id and their own injector, and call
 * setContentView() to get the common setup: the layout is set, views are bound with ButterKnife,
 * and the activity is injected through the application component before the subclass's
 * initializeInjector runs. Rx subscriptions added with addSubscribe are kept in one list, so
 * unSubscribe can cancel them all at once.
 */
package com.welvelio.callshow.base;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welvelio.callshow.CallShowApplication;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import app.theme.ActivityComponent;
import app.theme.ActivityComponentImpl;
import app.theme.ActivityModule;
import app.theme.AppComponent;
import app.theme.SubscriptionList;

import rx.Subscription;

/**
 * 基础的界面Activity
 */

public abstract class BaseActivity extends RxAppCompatActivity{
    private Unbinder mUnBinder;

    protected BaseActivity mBaseActivity;// 本地的activity

    /**
     * Subclasses call this no-argument form instead of the framework overloads. The order matters:
     * ButterKnife can only find views after the layout is set, and initializeInjector runs last,
     * so a subclass can rely on both bound views and injected fields.
     */
    public void setContentView() {
        super.setContentView(getLayoutId());
        mBaseActivity = this;
        this.mUnBinder = ButterKnife.bind(this);

        // 注入
        AppComponent appComponent = getApplicationComponent();
        if (appComponent != null)
            appComponent.inject(this);

        initializeInjector();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any failure while unbinding is swallowed, so onDestroy still completes.
            if (this.mUnBinder!= null) this.mUnBinder.unbind();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 初始化控件
     */
    protected abstract void setupView();

    /**
     * 布局文件ID
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 为view设置内容
     */
    protected abstract void initData();

    /**
     * 初始化注入器
     */
    public abstract void initializeInjector();

    /**
     * 获取Application级Component
     * @return
     */
    public AppComponent getApplicationComponent() {
        return CallShowApplication.getApplicationComponent();
    }

    /**
     * 精确到具体Fragment或Activity级Component，以便注入
     * @return
     */
    public ActivityComponent getActivityComponent() {
        // Each call builds a new ActivityComponent from the application component plus an
        // ActivityModule tied to this activity.
        return ActivityComponentImpl.builder()
                .setAppComponent(getApplicationComponent())
                .setActivityModule(new ActivityModule(this))
                .build();
    }

    private SubscriptionList mCompositeSubscription;

    /**
     * The list is created on first use.
     */
    protected void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new SubscriptionList();
        }

        mCompositeSubscription.add(subscription);
    }

    /**
     * The list is dropped after cancelling, so a later addSubscribe starts a new one. A second
     * call in a row does nothing.
     */
    protected void unSubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }
}
