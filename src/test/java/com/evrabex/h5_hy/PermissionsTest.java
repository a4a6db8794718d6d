/*
 * Runs the permission request flow. Sign-in asks for both permissions together, and a refusal
 * shows an explanation dialog. Its positive button asks again only for the permission still
 * refused, and its negative button opens the app details settings. Once both are granted and the
 * settings activity returns, the app starts, judged by a NetworkReceiver being registered on the
 * application.
 */
package com.evrabex.h5_hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.evrabex.h5_hy.App.NetworkReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;

/** J10: the permissions are asked for with their explanations; the app starts once all are granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest extends ServerTestBase {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Pairs by index with PERMISSIONS: READ_PHONE_STATE is refused and WRITE_EXTERNAL_STORAGE is
     * granted.
     */
    private static final int[] ONE_REFUSED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};

    private static boolean appStarted() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The registration of a NetworkReceiver is taken as the sign that startup went on past the
        // permission check.
        return app.getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof NetworkReceiver);
    }

    @Test
    public void refusedPermissionIsExplainedAndAskedAgain() throws Exception {
        MainActivity activity = TestSupport.signIn(server);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertFalse(appStarted());

        // The OS's answer is played by hand with request code 1.
        activity.onRequestPermissionsResult(1, PERMISSIONS, ONE_REFUSED);
        AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        // The explanation shown belongs to the refused phone-state permission.
        assertEquals(activity.getString(R.string.READ_PHONE_STATE_explain), shadowOf(explain).getMessage().toString());
        // Storage is granted in the shadow, so the repeated request should hold only the
        // phone-state permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS[1]);
        explain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the latest request has a single entry, meaning the re-request has been made.
        TestSupport.waitFor("asked again", () -> shadowOf(activity).getLastRequestedPermission().requestedPermissions.length == 1);
        assertEquals(PERMISSIONS[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(appStarted());

        activity.onRequestPermissionsResult(1, PERMISSIONS, ONE_REFUSED);
        // After a second refusal the negative button is pressed, which should lead to the app
        // settings screen instead of another request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor("app settings", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());

        TestSupport.grantPermissions();
        // Returning from settings with the recorded request code makes the activity check again;
        // with all permissions now granted, the app starts.
        activity.onActivityResult(settings.requestCode, 0, null);
        assertTrue(appStarted());
    }
}
