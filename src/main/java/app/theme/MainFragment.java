/*
 * Shows the injected ThemeGridAdapter in a two-column grid and refreshes the adapter's current
 * theme when a BusEvent of type 8 arrives on the app event bus. initializeInjector fills adapter
 * through the component, and initView then attaches it to the RecyclerView and subscribes, handing
 * the subscription to addSubscribe.
 */
package app.theme;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvelio.callshow.R;
import com.welvelio.callshow.util.Firebase;

import javax.inject.Inject;

public class MainFragment extends BaseFragment{
    @Inject
    ThemeGridAdapter adapter;

    private RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }


    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerview);
        setupRecyclerView();
        subscribeEvents();
    }

    private void subscribeEvents() {
        // Observed on SchedulerProvider.ui() before the handler touches the adapter; events of any
        // other type fall to default and are ignored.
        addSubscribe(AppEventBus.getDefault().toObservable(BusEvent.class)
                .observeOn(SchedulerProvider.ui())
                .subscribe(new ActionCallback() {
                    @Override
                    public void call(Object o) {
                        switch (((BusEvent) o).type) {
                            case 8: // selected theme changed
                                // The event is logged before the refresh; the null check guards
                                // only the refresh.
                                Firebase.getInstance(getActivity()).logActionEvent("主界面", "选中主题变化");
                                if (adapter != null) {
                                    adapter.refreshCurrentTheme();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }, new ActionCallback() {
                    @Override
                    public void call(Object o) {
                        // Errors are printed, not rethrown.
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }


    private void setupRecyclerView() {
        recyclerView.setAdapter(adapter);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // adapter must already be injected, since this lookup uses it without a null
                // check. Ad rows take both columns and other items one, so with theme, theme, ad,
                // theme the ad sits alone on the second row.
                boolean isAdView = adapter.getItemViewType(position) == adapter.adViewType;
                return isAdView ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initializeInjector() {
        getComponent().inject(this);
    }
}
