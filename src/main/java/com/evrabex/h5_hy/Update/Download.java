/*
 * Downloads a file through DownloadManager and, once that download succeeds, opens the saved file
 * with an ACTION_VIEW intent typed as an Android package. The constructor derives the file name
 * and registers a completion receiver. request replaces any download whose id VersionUpdate holds
 * under apkDownloadId and stores the new id, which the receiver matches against each completion
 * broadcast.
 */
package com.evrabex.h5_hy.Update;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.evrabex.h5_hy.Config.SDKConfig;
import com.evrabex.h5_hy.Utils.SDKLog;

import java.io.File;

@SuppressLint("NewApi")
public class Download {

    private BroadcastReceiver broadcastReceiver;
    private String extraData;
    private DownloadManager dm;

    private Context context;
    private String downloadUrl;
    public String apk = "chuanqilaile.apk";
    private String title;
    private String description;

    public Download(Context context, String downloadUrl, String title, String description, String extraData) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.title = title;
        this.description = description;
        this.extraData = extraData;
        // Takes the text after the last '/': a URL ending in /files/game.apk gives game.apk, and a
        // URL with no '/' is kept whole since lastIndexOf returns -1.
        this.apk = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);

        dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        this.broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Defaults to 0, unlike the -1 that getValue returns when nothing is stored, so a
                // broadcast without the extra cannot match an empty store.
                long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
                long apkDownloadId = VersionUpdate.getValue(Download.this.context, "apkDownloadId");
                SDKLog.e("Download.completedId: " + completedId);
                SDKLog.e("Download.apkDownloadId: " + apkDownloadId);
                if (completedId == apkDownloadId) {

                    int status = Download.queryDownloadStatus(dm, apkDownloadId);

                    // Only success clears the stored id and unregisters this receiver; any other
                    // status leaves both in place, so a later broadcast for the same id is still
                    // handled.
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        VersionUpdate.remove(context, "apkDownloadId");
                        context.unregisterReceiver(broadcastReceiver);

                        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                                + SDKConfig.DOWNLOAD_DIR + File.separator + apk;

                        SDKLog.e("fileName: " + fileName);

                        Download.startActivity(context, fileName);
                    }

                }
            }
        };

        context.registerReceiver(this.broadcastReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Returns the COLUMN_STATUS of id's row, or -1 when there is no row or no cursor; the cursor
     * is closed either way.
     */
    public static int queryDownloadStatus(DownloadManager downloadManager, long id) {
        int result = -1;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns true only if the path is an existing non-empty regular file and the intent was
     * launched; NEW_TASK lets a non-Activity context start it.
     */
    public static boolean startActivity(Context context, String fileName) {
        boolean started = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);

        File file = new File(fileName);

        if (file != null && file.length() > 0 && file.exists() && file.isFile()) {
            intent.setDataAndType(Uri.parse("file://" + fileName), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            started = true;
        }

        return started;
    }

    public void request() {
        long id = VersionUpdate.getValue(this.context, "apkDownloadId");

        // A stored id means an earlier download is still tracked; it is removed from
        // DownloadManager and from the store, so at most one download stays tracked.
        if (id != -1) {
            dm.remove(id);
            VersionUpdate.remove(context, "apkDownloadId");
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setTitle(title);
        request.setDescription(description);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false);

        // Made beforehand so the public directory exists when DownloadManager writes into it.
        File folder = Environment.getExternalStoragePublicDirectory(SDKConfig.DOWNLOAD_DIR);
        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
        }
        request.setDestinationInExternalPublicDir(SDKConfig.DOWNLOAD_DIR, apk);

        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl)));


        id = dm.enqueue(request);

        VersionUpdate.put(this.context, "apkDownloadId", id);
    }
}
