/*
 * Singleton Dagger root component built from ApplicationModule and ApiModule. Dependent components
 * can reach only the objects exposed by the provision methods here, and it also injects
 * BaseActivity and CallShowService.
 */
package app.theme;

import android.content.Context;

import com.welvelio.callshow.base.BaseActivity;
import com.welvelio.callshow.dagger.moulde.ApiModule;
import com.welvelio.callshow.dagger.moulde.ApplicationModule;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.service.CallShowService;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

@Component(modules = {ApplicationModule.class, ApiModule.class})
@Singleton
public interface AppComponent {
    //Context
    @Named("AppContext")
    Context appContext();

    // services
    GreenDaoHelper greenDaoHelper();

    CallBlockerManager callBlockerManager();

    EventBus eventBus();

    ThemeManager themeManager();

    // Delegates to themeManager(), so both methods share one source.
    default ThemeManager getThemeManager() {
        return themeManager();
    }

    HttpService httpService();

    ThemeApi themeApi();

    void inject(BaseActivity activity);

    void inject(CallShowService service);

}
