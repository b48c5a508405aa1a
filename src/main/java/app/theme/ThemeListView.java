/*
 * Callbacks the theme list presenter drives: full, local fallback, appended and recommended lists,
 * errors for more and recommended loads, and an empty state.
 */
package app.theme;

import com.welvelio.callshow.bean.ThemeBean;

import java.util.List;

public interface ThemeListView extends BaseView {
  void showThemes(List<ThemeBean> themes);
  void showLocalThemes(List<ThemeBean> themes);
  void showMoreThemes(List<ThemeBean> themes);
  void showRecommendThemes(List<ThemeBean> themes);
  void showMoreError();
  void showRecommendError();
  void showEmptyState();
}
