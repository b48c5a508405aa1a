/*
 * Holds theme state: a one-item list of default themes made in the constructor, a replaceable
 * custom list, the current theme and a list of selected ids. The current theme is cached in memory
 * and persisted under "current_theme". A read with nothing saved falls back to the first default
 * and stores it, and setting null also picks it. It also builds a theme's media URL.
 */
package app.theme;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ThemeBean;

import java.util.ArrayList;

/**
 * 主题管理
 */
public class ThemeManager {

  /**
   * 默认主题
   */
  private ArrayList<ThemeBean> defaultThemes = null;
  /**
   * 自定义主题
   */
  private ArrayList<ThemeBean> customThemes = null;
  /**
   * 当前主题
   */
  private ThemeBean currentTheme;

  private ArrayList<Integer> selectedIds;

  public ThemeManager() {
    // The defaults must be filled before anything reads index 0, which getCurrentTheme and
    // setCurrentTheme both do.
    defaultThemes = new ArrayList<ThemeBean>();
    initDefaultThemes();
    customThemes = new ArrayList<ThemeBean>();
  }

  /**
   * 初始化默认主题
   * <ul>
   * <li>主题id:0</li>
   * <li>视频地址：theme_bg</li>
   * <li>接听按钮：theme_accept</li>
   * <li>拒绝按钮：theme_reject</li>
   * </ul>
   */
  private void initDefaultThemes() {
    ThemeBean theme0 = new ThemeBean();
    theme0.setId(0);
    theme0.setThemeId(0);
    theme0.setUserName("Lisasa");
    theme0.setTitle("Dazzling Light");
    theme0.setVideoUrl("theme_bg");
    theme0.setBackgroundUrl("theme_preview");
    theme0.setAcceptPhoneImg("theme_accept");
    theme0.setRejeptPhoneImg("theme_reject");
    theme0.setAvatarUrl("theme_avatar");
    theme0.setCompleteFlag(1);

    defaultThemes.add(theme0);
  }

  /**
   * 获取默认主题
   */
  public ArrayList<ThemeBean> getDefaultThemes() {
    // Returns the live list, not a copy, so a caller that changes it changes the manager's
    // defaults.
    return defaultThemes;
  }

  /**
   * 自定义主题
   */
  public ArrayList<ThemeBean> getCustomThemes() {
    return customThemes;
  }

  /**
   * 自定义主题
   */
  public void setCustomThemes(ArrayList<ThemeBean> customThemes) {
    this.customThemes = customThemes;
  }

  public int getCurrentThemeId() {
    // Goes through getCurrentTheme so a persisted or default theme is in place before the id is
    // read.
    if (currentTheme == null) {
      currentTheme = getCurrentTheme();
    }

    return currentTheme.getThemeId();
  }

  public ThemeBean getCurrentTheme() {
    if (this.currentTheme != null) {
      return this.currentTheme;
    } else {
      PreferenceStore preferences =
          PreferenceStore.getInstance(CallShowApplication.getInstance(), "current_theme", Context.MODE_PRIVATE);
      this.currentTheme = preferences.getObject("current_theme", ThemeBean.class);

      // With no saved theme the first default is cached and also written back, so later reads find
      // it in storage.
      if (this.currentTheme == null) {
        this.currentTheme = defaultThemes.get(0);
        preferences.putObject("current_theme", this.currentTheme);
      }

      return currentTheme;
    }
  }

  public void setCurrentTheme(ThemeBean theme) {
    if (theme == null) {
      // Null means reset to the default; InstalledPackageTracker passes null when the current
      // theme's package is removed.
      theme = defaultThemes.get(0);
    }

    PreferenceStore preferences =
        PreferenceStore.getInstance(CallShowApplication.getInstance(), "current_theme", Context.MODE_PRIVATE);
    preferences.putObject("current_theme", theme);

    currentTheme = theme;
  }

  public void translateAnim(ImageView btn) {
    Animation translateAnim =
        AnimationUtils.loadAnimation(CallShowApplication.getInstance(), R.anim.accepticon_anima);

    btn.startAnimation(translateAnim);
  }

  public ArrayList<Integer> getSelectedIds() {
    // Each of the three selected-id methods creates the list on first use, so getSelectedIds never
    // returns null.
    if (selectedIds == null) selectedIds = new ArrayList<Integer>();
    return selectedIds;
  }

  public void addSelectedId(Integer id) {
    if (selectedIds == null) selectedIds = new ArrayList<Integer>();
    selectedIds.add(id);
  }

  public void removeSelectedId(Integer id) {
    if (selectedIds == null) selectedIds = new ArrayList<Integer>();
    // id is an Integer, so this calls remove(Object) and removes that value, not the element at
    // that index.
    selectedIds.remove(id);
  }

  public String buildThemeUrl(ThemeBean theme) {
    // A null theme formats id 1001 and path "test/demo" instead; the result is base URL, formatted
    // id, a slash, then the formatted video path.
    return UrlBuilder.getBaseUrl()
        + CallShowApplication.getApplicationComponent().httpService()
            .formatThemeId(theme != null ? theme.getThemeId() : 1001) + "/"
        + CallShowApplication.getApplicationComponent().httpService()
            .formatVideoPath(theme != null ? theme.getVideoUrl() : "test/demo");
  }

}
