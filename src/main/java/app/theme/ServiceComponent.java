package app.theme;

import com.welvelio.callshow.dagger.moulde.ServiceModule;
import com.welvelio.callshow.ui.service.CallShowService;

import dagger.Component;

/**
 * Depends on AppComponent and reads its GreenDaoHelper from there.
 */
@Component(
        dependencies = AppComponent.class,
        modules = ServiceModule.class
)
public interface ServiceComponent {
    void inject(CallShowService service);
}
