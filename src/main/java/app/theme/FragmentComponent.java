/*
 * Dagger component that injects the seven fragment types listed below. It takes application-wide
 * services from AppComponent, which it depends on, and fragment-local objects from FragmentModule.
 */
package app.theme;

import com.welvelio.callshow.ui.fragment.BlackNameFragment;
import com.welvelio.callshow.ui.fragment.CallBolockFragment;
import com.welvelio.callshow.ui.fragment.CallLogFragment;
import com.welvelio.callshow.ui.fragment.MainShowFragment;
import com.welvelio.callshow.ui.fragment.RecommendFragment;
import com.welvelio.callshow.ui.fragment.ThemeFragment;

import dagger.Component;

@Component(
        dependencies = AppComponent.class,
        modules = FragmentModule.class
)
public interface FragmentComponent {
    void inject(ThemeFragment fragment);

    void inject(MainShowFragment fragment);

    void inject(CallBolockFragment fragment);

    void inject(BlackNameFragment fragment);

    void inject(CallLogFragment fragment);

    /**
     * MainFragment belongs to this package, while the other fragments are imported.
     */
    void inject(MainFragment fragment);

    void inject(RecommendFragment fragment);

}
