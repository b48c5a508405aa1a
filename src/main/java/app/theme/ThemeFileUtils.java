package app.theme;

import java.io.File;

/**
 * 主题文件工具
 *
 * Checks for theme media on disk. The paths come from ThemeManager.buildThemeUrl.
 */
public class ThemeFileUtils {

    /**
     * True when a file or folder is at this path. A null or empty path gives false.
     */
    public static boolean exists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /**
     * True when the theme media at this path is complete. HttpService writes to a temporary file
     * and renames it only at the end, so a file found here is never a partial download.
     */
    public static boolean isDownloaded(String path) {
        return exists(path) && new File(path).length() > 0;
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }
}
