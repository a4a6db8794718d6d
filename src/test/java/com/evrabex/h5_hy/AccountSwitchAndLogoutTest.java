/*
 * Signs in through TestSupport and then checks two platform callbacks. An account switch raised by
 * SdkCore must put up a dialog whose confirm button finishes the activity and kills the process.
 * Logout must answer its listener with status 0.
 */
package com.evrabex.h5_hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;

import com.android.sdk.ext.ThirdPayRealize_XHD;
import com.android.sdk.port.LoginListener;
import com.c3733.sdk.core.SdkCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

/** J14: an account switch inside the platform SDK ends the game; J13: logout reports success. */
@RunWith(RobolectricTestRunner.class)
public class AccountSwitchAndLogoutTest extends ServerTestBase {
    @Test
    public void accountSwitchShowsTheDialogThenExits() throws Exception {
        MainActivity activity = TestSupport.signIn(server);
        SdkCore.switchAccount();
        // Runs the work posted to the main looper so the dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该游戏不支持账号切换，需要退出游戏切换帐号", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill rather than ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void logoutReportsSuccess() throws Exception {
        MainActivity activity = TestSupport.signIn(server);
        List<Integer> codes = new ArrayList<>();
        ThirdPayRealize_XHD.getInstance().logout(activity, new LoginListener() {
            @Override
            public void onLoginCompleted(int statusCode, String account, String userid) {
            }

            @Override
            public void onLogoutCompleted(int statusCode, String account, String userid) {
                codes.add(statusCode);
            }
        });
        // The result is read right after the call with no wait, so logout is expected to answer
        // synchronously.
        assertEquals(1, codes.size());
        assertEquals(0, (int) codes.get(0));
    }
}
