package app.theme;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle.components.support.RxFragment;
import com.welvelio.callshow.CallShowApplication;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's fragments. onCreateView inflates getLayoutId(), binds the views with
 * ButterKnife, injects (initializeInjector), then calls initView and initViews; onViewReady runs
 * once the view and the activity are both created, after onViewCreated. Subscriptions added with
 * addSubscribe end with the view.
 */
public abstract class BaseFragment extends RxFragment {
    private Unbinder mUnBinder;
    private CompositeSubscription mCompositeSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnBinder = ButterKnife.bind(this, view);
        initializeInjector();
        initView(view, savedInstanceState);
        initViews(view, savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onViewReady(getView(), savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }

    /**
     * 布局文件ID
     */
    public abstract int getLayoutId();

    /**
     * 初始化控件
     */
    public void initView(View view, @Nullable Bundle savedInstanceState) {
    }

    /**
     * 初始化控件
     */
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
    }

    /**
     * Runs after onViewCreated, once the activity is created too.
     */
    public void onViewReady(View view, @Nullable Bundle savedInstanceState) {
    }

    /**
     * 初始化注入器
     */
    public abstract void initializeInjector();

    /**
     * A new component on every call, with a FragmentModule on the hosting activity.
     */
    public FragmentComponent getFragmentComponent() {
        return FragmentComponentImpl.builder()
                .setAppComponent(CallShowApplication.getApplicationComponent())
                .setModule(new FragmentModule(getActivity()))
                .build();
    }

    public FragmentComponent getComponent() {
        return getFragmentComponent();
    }

    /**
     * The subscription ends when the view is destroyed.
     */
    public void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * This fragment, as the host handed to the page's adapters.
     */
    public BaseFragment getPageHost() {
        return this;
    }

    public BaseFragment getAdapterHost() {
        return this;
    }
}
