/*
 * Queues an APK download with the system DownloadManager and feeds its byte counts to a listener.
 * downloadApk enqueues the request and remembers its id. Between onResume and onPause, which
 * register and unregister it, a ContentObserver calls reportProgress on the main thread whenever
 * the app's download rows change. reportProgress queries the row for the stored id and passes the
 * done and total bytes to the listener.
 */
package com.alnera.manager;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

/**
 * Downloads the new APK through Android's DownloadManager and reports its progress.
 */
public class AppDownloadManager {

    public interface IUpdateListener {
        void update(int progress, int total);
    }

    /**
     * Observed with descendants, so a change to any single download row under it also reaches the
     * observer.
     */
    private static final Uri DOWNLOADS = Uri.parse("content://downloads/my_downloads");

    private final Activity activity;
    private final String apkFileName;
    private final DownloadManager downloadManager;
    private final ContentObserver observer;
    private IUpdateListener updateListener;
    /**
     * Minus one until downloadApk has enqueued a request; reportProgress does nothing while it is
     * negative.
     */
    private long downloadId = -1;

    public AppDownloadManager(Activity activity, String apkFileName) {
        this.activity = activity;
        this.apkFileName = apkFileName;
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                reportProgress();
            }
        };
    }

    public void setUpdateListener(IUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void downloadApk(String url, String title, String description) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is written to the app's own external files directory under Downloads, named
        // apkFileName.
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, apkFileName);
        downloadId = downloadManager.enqueue(request);
        // Gives the listener a first reading right away instead of waiting for the first change
        // notification.
        reportProgress();
    }

    public void onResume() {
        activity.getContentResolver().registerContentObserver(DOWNLOADS, true, observer);
    }

    public void onPause() {
        activity.getContentResolver().unregisterContentObserver(observer);
    }

    private void reportProgress() {
        if (downloadId < 0 || updateListener == null) {
            return;
        }
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                int done = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // The total column holds -1 until the size is known, so the listener can receive a
                // negative total early on.
                int total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                updateListener.update(done, total);
            }
        } finally {
            cursor.close();
        }
    }
}
