package app.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Theme packages in Robolectric's package manager. installWithResources first builds with aapt a theme apk of
 * src/test/theme-apk/res (drawables theme_accept green, theme_reject red, theme_avatar blue; string foto_theme_id 101)
 * under that package name, and installs it as the package's source, so createPackageContext gives its resources.
 */
public final class ThemePackages {

    private ThemePackages() {
    }

    public static void install(String packageName) {
        install(packageName, null);
    }

    public static void installWithResources(String packageName) throws Exception {
        File dir = Files.createTempDirectory("theme-apk").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        File apk = new File(dir, "theme.apk");
        dir.deleteOnExit();
        manifest.deleteOnExit();
        apk.deleteOnExit();
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + packageName + "\" />").getBytes(StandardCharsets.UTF_8));
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-S", "src/test/theme-apk/res",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        assertEquals("aapt", 0, aapt.waitFor());
        install(packageName, apk.getPath());
    }

    private static void install(String packageName, String sourceDir) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = sourceDir;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
