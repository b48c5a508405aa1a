/*
 * themeType is fixed at 0, so createTheme always returns a new SimpleTheme; any other value would
 * leave it null.
 */
package app.theme;

import android.content.Context;

import com.welvelio.callshow.ui.view.callshow.theme.BaseTheme;
import com.welvelio.callshow.ui.view.callshow.theme.SimpleTheme;

public class ThemeFactory {

    public static BaseTheme createTheme(Context context) {
        int themeType = 0;
        BaseTheme theme = null;
        switch (themeType) {
            case 0:
                theme = new SimpleTheme(context);
                break;
        }
        return theme;
    }

}
