package app.theme;

/**
 * Another name for {@link BaseFragment}, the base of the app's fragments.
 */
public abstract class TabFragment extends BaseFragment {
}
