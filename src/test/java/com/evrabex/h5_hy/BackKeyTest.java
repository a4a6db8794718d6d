/*
 * Starts the game, then presses back in three states. With no role set, onKeyDown is expected to
 * exit, which TestSupport traps as ExitTrapped. MainApp.onBackKeyDown is pressed on and off the
 * game page. After setRoleInfo, the exit dialog can either return to the game or confirm the exit.
 */
package com.evrabex.h5_hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evrabex.h5_hy.App.MainApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J7: back without a role exits; with a role the platform's exit dialog decides; the WebView's own back. */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest extends ServerTestBase {
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @After
    @SuppressWarnings("removal")
    public void allowExit() {
        // Removes any security manager set during the test, so later tests in the same JVM run
        // without it.
        System.setSecurityManager(null);
    }

    @Test
    public void backKeyExitsOrAsksThePlatform() throws Exception {
        WebView webView = TestSupport.startGame(server);
        MainActivity activity = TestSupport.controller.get();
        TestSupport.trapExit();
        assertThrows(TestSupport.ExitTrapped.class, () -> activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));

        // the WebView: on the game page a toast, elsewhere history back
        MainApp.onBackKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        // On the game page the first press only shows the double_cancel toast.
        assertEquals(activity.getString(R.string.double_cancel), TestSupport.latestToast());
        webView.loadUrl("http://127.0.0.1/next.html");
        shadowOf(webView).setCanGoBack(true);
        // More than a second passes before the next press; off the game page, with history
        // available, this press is expected to go back exactly once.
        Thread.sleep(1100);
        MainApp.onBackKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());

        TestSupport.appFunc(webView, "{\"func_name\":\"setRoleInfo\",\"func_para\":{\"roleId\":\"r9\",\"serverId\":\"s2\"}}");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        AlertDialog exitDialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is expected to close the dialog and leave the game running.
        exitDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor("back to the game", () -> !exitDialog.isShowing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmed exit runs from posted work, so ExitTrapped comes out of the looper idle.
        assertThrows(TestSupport.ExitTrapped.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }
}
