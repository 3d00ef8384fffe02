/*
 * start resolves the target file and runs download on a new thread. The thread streams the
 * response to disk in 8 KB blocks and checks the pause and cancel flags before each read. Progress
 * goes to the main-thread Handler only when the whole percent changes. On success the main thread
 * reports progress == max and passes the file to install, which opens the package installer
 * through FileProvider. On Android O and later without install permission, it first launches
 * AndroidOPermissionActivity and installs from that activity's callback. pause, resume and cancel
 * share the lock monitor with the worker thread.
 */
package com.talsabex.drshop.downUpdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update APK on a background thread, reports progress on the main thread, and
 * installs the file when it is complete. Where the system requires it, the unknown-sources
 * permission is asked for through AndroidOPermissionActivity first.
 */
public class DownloadTask {

    private static final String TAG = "DownloadTask";
    private static final String AUTHORITY = "com.talsabex.drshop.fileprovider";
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private final Context context;
    /**
     * Bound to the main looper, so listener calls and install intents always run on the UI thread,
     * whatever thread called start.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Monitor the worker waits on while paused; resume and cancel notify it, so the worker wakes
     * without polling.
     */
    private final Object lock = new Object();
    private ProgressListener listener;
    /**
     * Volatile so the worker sees changes made on the UI thread; posted main-thread tasks also
     * read cancelled.
     */
    private volatile boolean paused;
    private volatile boolean cancelled;

    /**
     * Called on the main thread; progress == max once the file is complete.
     */
    public interface ProgressListener {
        void onProgress(int progress, int max);
    }

    /**
     * AndroidOPermissionActivity reports through it whether installing unknown apps was allowed.
     */
    public interface InstallPermissionListener {
        void onGranted();

        void onDenied();
    }

    public DownloadTask(Context context) {
        this.context = context;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Empty dirPath means the app's external files folder (its cache folder when there is none);
     * empty fileName means "update.apk".
     */
    public void start(final String url, String dirPath, String fileName) {
        // For example, start(url, "", "") writes to update.apk in the external files folder.
        File dir = TextUtils.isEmpty(dirPath) ? context.getExternalFilesDir(null) : new File(dirPath);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        final File file = new File(dir, TextUtils.isEmpty(fileName) ? "update.apk" : fileName);
        // Cleared so that a task cancelled earlier can download again.
        cancelled = false;
        // Network and file work must stay off the main thread; naming the thread after TAG makes
        // it easy to find in logs.
        new Thread(() -> download(url, file), TAG).start();
    }

    /**
     * The download waits after its current block until resume or cancel.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }

    /**
     * Stops the download and deletes the partial file. A completed download is kept.
     */
    public void cancel() {
        synchronized (lock) {
            cancelled = true;
            lock.notifyAll();
        }
    }

    private void download(String url, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 is thrown as an IOException and handled like a network
            // failure, which deletes the file.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            // -1 when the server sends no length; no progress is then posted until the download
            // completes.
            int total = connection.getContentLength();
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            int done = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int lastPercent = -1;
                int len;
                // The flag check runs before each read, so a pause takes effect after the current
                // block, and a cancel ends the loop as if the stream had ended.
                while (waitWhilePaused() && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // done < total keeps the last block from posting 100%; completion is reported
                    // once, below, with progress == max.
                    if (total > 0 && done < total) {
                        // Widened to long because done * 100 would overflow int past about 21 MB;
                        // e.g. 4,000,000 of 8,000,000 gives 50.
                        int percent = (int) (done * 100L / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            postProgress(done, total);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A cancel ends the loop early, so the partial file is removed here and never
            // installed.
            if (cancelled) {
                file.delete();
                return;
            }
            final int size = done;
            mainHandler.post(() -> {
                // Checked again because cancel can run after this task was queued; in that case
                // install is skipped.
                if (cancelled) {
                    return;
                }
                if (listener != null) {
                    listener.onProgress(size, size);
                }
                install(file);
            });
        } catch (IOException e) {
            Log.e(TAG, "download failed: " + url, e);
            file.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Blocks while paused. Returns false once cancelled.
     */
    private boolean waitWhilePaused() {
        synchronized (lock) {
            while (paused && !cancelled) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and returns false, which ends the read loop.
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            // Also reached without waiting when not paused; true lets the next read go ahead.
            return !cancelled;
        }
    }

    private void postProgress(final int progress, final int max) {
        mainHandler.post(() -> {
            // Drops updates that were queued before a cancel.
            if (listener != null && !cancelled) {
                listener.onProgress(progress, max);
            }
        });
    }

    private void install(final File file) {
        // canRequestPackageInstalls exists only from API 26, so the version check must come first
        // or older systems fail with NoSuchMethodError.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
            // A static field carries the callback because the activity is started by an intent and
            // cannot receive this object. onDenied does nothing, so the file stays on disk and is
            // not installed.
            AndroidOPermissionActivity.callback = new InstallPermissionListener() {
                @Override
                public void onGranted() {
                    installApk(file);
                }

                @Override
                public void onDenied() {
                }
            };
            Intent intent = new Intent(context, AndroidOPermissionActivity.class);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            installApk(file);
        }
    }

    private void installApk(File file) {
        // AUTHORITY must match a FileProvider declared by the app, and the file must be under one
        // of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // The read grant lets the installer open the content URI; NEW_TASK lets a non-Activity
        // context start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
