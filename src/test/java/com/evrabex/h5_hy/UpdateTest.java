/*
 * Drives the update flow end to end. After the game starts, an update answer with a newer
 * versionCode shows an update dialog. Tapping update queues a DownloadManager request whose id is
 * stored under apkDownloadId, and the download-complete broadcast starts an install intent.
 * checkAgain reruns UpdateView.check with a chosen versionCode, after resetting its private static
 * getStatus to 0 by reflection. It waits on the server's request count so the answer has arrived
 * before the latest dialog is read.
 */
package com.evrabex.h5_hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.evrabex.h5_hy.Config.SDKConfig;
import com.evrabex.h5_hy.Update.UpdateView;
import com.evrabex.h5_hy.Update.VersionUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** J8: a newer version -> dialog (on the checking activity) -> download -> install; cancel closes; not newer or no versionCode -> no dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends ServerTestBase {
    private Dialog checkAgain(Context activity, int versionCode) throws Exception {
        Field getStatus = UpdateView.class.getDeclaredField("getStatus");
        getStatus.setAccessible(true);
        getStatus.setInt(null, 0);
        server.updateVersionCode = versionCode;
        String path = Uri.parse(SDKConfig.UPDATEAPP_URL).getPath();
        // The request count before the check lets waitFor spot this check's own request as the
        // count plus one.
        int checks = server.count(path);
        UpdateView.check(activity);
        TestSupport.waitFor("update check", () -> server.count(path) == checks + 1);
        // The request reaching the server does not mean its answer was handled, so the background
        // thread gets time to finish and the looper is then drained once. If no new dialog
        // appears, the latest dialog is an older one, which is why callers compare shown-dialog
        // counts.
        Thread.sleep(100);
        TestSupport.waitFor("answer", () -> true);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // Points the update check at the test server.
        SDKConfig.UPDATEAPP_URL = server.url("/h5app/updateApp.php");
        // Robolectric's DownloadManager takes only the standard public directories
        SDKConfig.DOWNLOAD_DIR = Environment.DIRECTORY_DOWNLOADS;
        TestSupport.startGame(server);
        // The update dialog is a support-library AlertDialog, which tells it apart from other
        // dialogs shown during start.
        TestSupport.waitFor("update dialog", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping update closes the dialog and starts the download.
        dialog.findViewById(R.id.tv_update).performClick();
        assertFalse(dialog.isShowing());

        Context app = RuntimeEnvironment.getApplication();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id is read back from the values the app stored under apkDownloadId.
        long id = VersionUpdate.getValue(app, "apkDownloadId");
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals(server.url("/download/h5_hy_2.apk"), shadowOf(request).getUri().toString());
        // The shadow only records the request, so the download is marked successful and a two-byte
        // file is written where it would have landed.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File apk = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/h5_hy_2.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{'P', 'K'});
        }
        // The completion broadcast carries the same id, which the app matches before starting the
        // install.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        TestSupport.waitFor("install", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // A versionCode of 3 is treated as newer, so a dialog appears; 1 is not, as the unchanged
        // dialog count afterwards shows.
        Dialog cancelled = checkAgain(TestSupport.controller.get(), 3);
        assertTrue(cancelled.isShowing());
        cancelled.findViewById(R.id.tv_cancel).performClick();
        assertFalse(cancelled.isShowing());

        // The latest dialog would still be the cancelled one, so only the number of shown dialogs
        // can prove that none appeared.
        int shown = ShadowDialog.getShownDialogs().size();
        checkAgain(TestSupport.controller.get(), 1);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // a check from another activity shows its dialog there
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog there = checkAgain(other, 3);
        // The dialog's views carry the checking activity as their context.
        assertSame(other, there.findViewById(R.id.tv_update).getContext());

        // an answer without versionCode is no newer version, and ends no thread with an exception
        List<Throwable> uncaught = new ArrayList<>();
        // Collects exceptions thrown on any thread without a handler of its own, including the
        // update check's background thread.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        SDKConfig.UPDATEAPP_URL = server.url("/h5app/initApp.php");
        shown = ShadowDialog.getShownDialogs().size();
        checkAgain(other, 3);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(new ArrayList<>(), uncaught);
    }
}
