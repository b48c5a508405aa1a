package app.theme;

import android.content.Context;
import android.view.View;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.bean.ThemeBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import pl.droidsonroids.gif.GifImageView;

/**
 * 主题下载服务
 *
 * Downloads a theme's media to the path ThemeManager.buildThemeUrl gives for it, and shows media
 * that is already on disk. Downloads run on TaskExecutors' pool; callbacks run through its
 * callback executor on the download thread, so callers switch to the UI thread themselves.
 */
public class HttpService {

    private final OkHttpClient okHttpClient;

    public HttpService(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    /**
     * 下载回调
     */
    public interface DownloadCallback {
        /**
         * @param progress 0 to 100
         */
        void onProgress(int progress);

        void onSuccess(File file);

        void onFailure();
    }

    /**
     * The folder that holds all downloaded theme media, ending in "/".
     */
    public static String getBaseUrl() {
        return new File(CallShowApplication.getInstance().getFilesDir(), "theme").getAbsolutePath() + "/";
    }

    /**
     * Folder name of one theme, for example "theme_3".
     */
    public String formatThemeId(int themeId) {
        return "theme_" + themeId;
    }

    /**
     * File name of the media: the last path segment of its URL without query or fragment, for
     * example "bg.gif" for "http://host/a/bg.gif?v=2".
     */
    public String formatVideoPath(String videoUrl) {
        if (videoUrl == null) {
            return "video";
        }
        String path = videoUrl;
        int end = path.indexOf('?');
        if (end >= 0) path = path.substring(0, end);
        end = path.indexOf('#');
        if (end >= 0) path = path.substring(0, end);
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() > 0 ? name : "video";
    }

    /**
     * Same path as ThemeManager.buildThemeUrl for a theme with this id and media URL.
     */
    private File getThemeFile(int themeId, String videoUrl) {
        return new File(getBaseUrl() + formatThemeId(themeId) + "/" + formatVideoPath(videoUrl));
    }

    /**
     * Downloads videoUrl to the theme's path. The body goes to a temporary file in the same folder
     * that is renamed only when complete, so a partial download never counts as on disk.
     * onProgress reports each new whole percent when the length is known.
     */
    public void download(final String videoUrl, final int themeId, final DownloadCallback callback) {
        TaskExecutors.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                final File file = getThemeFile(themeId, videoUrl);
                File tempFile = null;
                boolean success = false;
                try {
                    File dir = file.getParentFile();
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    Request request = new Request.Builder().url(videoUrl).build();
                    Response response = okHttpClient.newCall(request).execute();
                    ResponseBody body = response.body();
                    try {
                        if (response.isSuccessful() && body != null) {
                            tempFile = File.createTempFile(file.getName(), ".part", dir);
                            long total = body.contentLength();
                            long done = 0;
                            int lastProgress = -1;
                            InputStream in = body.byteStream();
                            OutputStream out = new FileOutputStream(tempFile);
                            try {
                                byte[] buffer = new byte[8192];
                                int read;
                                while ((read = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, read);
                                    done += read;
                                    if (total > 0) {
                                        final int progress = (int) (done * 100 / total);
                                        if (progress != lastProgress) {
                                            lastProgress = progress;
                                            TaskExecutors.getCallbackExecutor().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callback.onProgress(progress);
                                                }
                                            });
                                        }
                                    }
                                }
                            } finally {
                                out.close();
                            }
                            success = tempFile.renameTo(file);
                        }
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
                if (success) {
                    TaskExecutors.getCallbackExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(file);
                        }
                    });
                } else {
                    TaskExecutors.getCallbackExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure();
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the theme's downloaded media in the view. When it is not on disk the view is left as
     * it is.
     */
    public void loadVideo(Context context, ThemeBean theme, GifImageView view) {
        File file = getThemeFile(theme.getThemeId(), theme.getVideoUrl());
        if (ThemeFileUtils.isDownloaded(file.getAbsolutePath())) {
            view.setVisibility(View.VISIBLE);
            ImageLoader.load(context, file.getAbsolutePath(), view);
        }
    }
}
