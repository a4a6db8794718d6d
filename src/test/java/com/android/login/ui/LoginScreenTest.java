/*
 * Drives LoginDialog, RegisterDialog, ChangePasswdDialog and AccountService against a local server
 * holding two accounts, typing into and clicking their views by resource name. Every successful
 * sign-in ends in the shared listener, which records code, account and user id as one string.
 * waitForLogin polls for that record because results come back later. Checks made before any
 * request are asserted right after the click, while server refusals are awaited through the latest
 * toast. Other dialogs are reached through their static dialog fields or
 * ShadowDialog.getLatestDialog.
 */
package com.android.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.sdk.lg.port.LoginSDKListener;
import com.android.sdk.lg.util.LodingDialogUtil;
import com.evrabex.h5_hy.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** J16-J23: the login screens and the account service, started as a caller starts them and driven through their views. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    private StandInServer server;
    private Activity activity;
    private final List<String> logins = new ArrayList<>();
    /**
     * Joins the three callback values with colons; tests read the account back with split(":")[1],
     * so accounts used here must not contain a colon.
     */
    private final LoginSDKListener listener = (code, account, userid) -> logins.add(code + ":" + account + ":" + userid);

    @Before
    public void start() throws Exception {
        server = StandInServer.start().pointSettingsHere();
        // alice has no mobile number and bob has one; the tests expect the bind-mobile dialog
        // after alice signs in.
        server.addUser("alice", "abc123", null);
        server.addUser("bob", "abc123", "13800000000");
        // setup() takes the bare Activity through create, start and resume so dialogs can attach
        // to its window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Creates a new LoginDialog each time. Results reach the shared listener, not the returned
     * object, which tests keep only to reach its dialog field.
     */
    private LoginDialog show() {
        LoginDialog loginDialog = new LoginDialog();
        loginDialog.show(activity, listener);
        return loginDialog;
    }

    /**
     * Resolves the id from its name at run time through ResourceUtil, then searches the dialog's
     * window for it.
     */
    private View view(Dialog dialog, String id) {
        return dialog.getWindow().findViewById(ResourceUtil.getIdentifier(activity, "id", id));
    }

    private void type(Dialog dialog, String id, String text) {
        ((EditText) view(dialog, id)).setText(text);
    }

    private String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    /** The row of the account remembered last. */
    private static View lastRow(PopupWindow popup) {
        // Assumes the popup's content view is a ViewGroup whose children are the account rows.
        ViewGroup rows = (ViewGroup) popup.getContentView();
        return rows.getChildAt(rows.getChildCount() - 1);
    }

    private void waitForLogin() throws InterruptedException {
        TestSupport.waitFor("login", () -> !logins.isEmpty());
    }

    @Test
    public void loginChecksFieldsThenSignsIn() throws Exception {
        LoginDialog login = show();
        // Both fields are empty, so the account check fires first and its toast is already set
        // when the click returns.
        view(login.dialog, "loginBtn").performClick();
        assertEquals("请输入用户名", TestSupport.latestToast());
        type(login.dialog, "et_account", "alice");
        view(login.dialog, "loginBtn").performClick();
        assertEquals("请输入密码", TestSupport.latestToast());
        // A wrong password passes the local checks and is refused by the server, so its toast is
        // awaited rather than read at once.
        type(login.dialog, "et_passwd", "wrong1");
        view(login.dialog, "loginBtn").performClick();
        TestSupport.waitFor("refusal", () -> "登录失败".equals(TestSupport.latestToast()));

        type(login.dialog, "et_passwd", "abc123");
        view(login.dialog, "loginBtn").performClick();
        waitForLogin();
        // Success carries code 0; only the code and account are checked.
        assertTrue(logins.get(0).startsWith("0:alice:"));
        assertFalse(login.dialog.isShowing());
        assertEquals("alice", UserStore.getLastUser().getAccount());
        // A sign-in of an account without a mobile number is expected to open the bind-mobile
        // dialog as the newest dialog.
        assertNotNull(view(ShadowDialog.getLatestDialog(), "et_mobile"));
    }

    @Test
    public void quickLoginMakesAnAccountAndSignsIn() throws Exception {
        view(show().dialog, "quickLogin").performClick();
        waitForLogin();
        // The generated account is taken from the listener record and must appear in the toast
        // that announces it.
        String account = logins.get(0).split(":")[1];
        assertTrue(TestSupport.latestToast().contains("您的账号是:" + account));
    }

    @Test
    public void rememberedAccountsFillTheFieldsAndRelogin() throws Exception {
        // The first sign-in makes bob the remembered account that the popup later lists.
        LoginDialog first = show();
        type(first.dialog, "et_account", "bob");
        type(first.dialog, "et_passwd", "abc123");
        view(first.dialog, "loginBtn").performClick();
        waitForLogin();

        LoginDialog login = show();
        // Emptying the fields first means the values asserted below can only come from the popup
        // row.
        type(login.dialog, "et_account", "");
        type(login.dialog, "et_passwd", "");
        view(login.dialog, "showMore").performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        lastRow(popup).performClick();
        assertEquals("bob", text(login.dialog, "et_account"));
        assertEquals("abc123", text(login.dialog, "et_passwd"));

        view(login.dialog, "showMore").performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The itemLogin view inside a row signs in straight away, so a second record arrives
        // without pressing loginBtn.
        lastRow(popup).findViewById(ResourceUtil.getIdentifier(activity, "id", "itemLogin")).performClick();
        TestSupport.waitFor("relogin", () -> logins.size() == 2);
        assertTrue(logins.get(1).startsWith("0:bob:"));
        assertFalse(login.dialog.isShowing());
    }

    @Test
    public void passwordVisibilityAndForgottenPassword() {
        LoginDialog login = show();
        EditText passwd = (EditText) view(login.dialog, "et_passwd");
        View eye = view(login.dialog, "passwdStatus");
        // Each eye click flips between plain text and the password variation, and the tag reads
        // open while the text is visible.
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, passwd.getInputType());
        assertEquals("open", eye.getTag());
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, passwd.getInputType());

        view(login.dialog, "forgetPasswd").performClick();
        assertEquals("请联系客服处理", TestSupport.latestToast());

        view(login.dialog, "register").performClick();
        EditText confirm = (EditText) view(RegisterDialog.dialog, "et_register_passwd_confirm");
        // The first eye of the register dialog is expected to reveal the confirm field and mark
        // the second eye open.
        view(RegisterDialog.dialog, "register_passwd_eye_1").performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, confirm.getInputType());
        assertEquals("open", view(RegisterDialog.dialog, "register_passwd_eye_2").getTag());
    }

    @Test
    public void noAnswerInTimeOffersRetry() throws Exception {
        // ApiClient.URL is static; it points at a path that gets no answer in time, so the request
        // waits until the app gives up.
        ApiClient.URL = server.url("/api/none");
        LoginDialog login = show();
        type(login.dialog, "et_account", "alice");
        type(login.dialog, "et_passwd", "abc123");
        view(login.dialog, "loginBtn").performClick();
        TestSupport.waitFor("request", () -> server.count("/api/none") == 1);

        // Sixteen seconds of main-looper time must pass the loading timeout; after that the
        // loading dialog is expected closed and the retry notice shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(LodingDialogUtil.getDialog().isShowing());
        assertEquals("联网失败,是否重试?", text(LodingDialogUtil.noticeDialog, "noticeText"));
        // deleteBtn acts as retry here and sends the same request again, which takes the count to
        // 2.
        view(LodingDialogUtil.noticeDialog, "deleteBtn").performClick();
        TestSupport.waitFor("retry", () -> server.count("/api/none") == 2);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // After a second timeout, cancelBtn closes the notice; the short sleep then shows that no
        // third request follows.
        view(LodingDialogUtil.noticeDialog, "cancelBtn").performClick();
        assertFalse(LodingDialogUtil.noticeDialog.isShowing());
        Thread.sleep(200);
        assertEquals(2, server.count("/api/none"));
    }

    @Test
    public void registerChecksItsRulesThenSignsIn() throws Exception {
        view(show().dialog, "register").performClick();
        Dialog register = RegisterDialog.dialog;
        view(register, "registerBackToLogin").performClick();
        assertFalse(register.isShowing());
        view(ShadowDialog.getLatestDialog(), "register").performClick();
        register = RegisterDialog.dialog;

        // Each row holds account, password, confirm and the expected toast. The rows follow the
        // order of the checks: empty account, empty password, empty confirm, a length outside 6 to
        // 8 (abc12 has 5 characters), then a mismatch.
        String[][] refusals = {
                {"", "", "", "请输入用户名"}, {"carol", "", "", "请输入密码"}, {"carol", "abc123", "", "请确认密码"},
                {"carol", "abc12", "abc12", "请确认密码长度为6-8位"}, {"carol", "abc123", "abc124", "两次密码输入不一致,请重新输入密码"}};
        for (String[] refusal : refusals) {
            type(register, "et_register_account", refusal[0]);
            type(register, "et_register_passwd", refusal[1]);
            type(register, "et_register_passwd_confirm", refusal[2]);
            view(register, "register").performClick();
            assertEquals(refusal[3], TestSupport.latestToast());
        }
        // After the mismatch row, both password fields are expected to be cleared.
        assertEquals("", text(register, "et_register_passwd"));
        assertEquals("", text(register, "et_register_passwd_confirm"));

        type(register, "et_register_account", "alice");
        type(register, "et_register_passwd", "abc123");
        type(register, "et_register_passwd_confirm", "abc123");
        view(register, "register").performClick();
        // alice already exists on the server, so registering her again is refused; changing only
        // the account then succeeds with the same passwords.
        TestSupport.waitFor("taken", () -> "注册失败".equals(TestSupport.latestToast()));
        type(register, "et_register_account", "carol");
        view(register, "register").performClick();
        waitForLogin();
        assertTrue(logins.get(0).startsWith("0:carol:"));
        assertFalse(register.isShowing());
    }

    @Test
    public void changePasswordThenSignsInWithTheNewOne() throws Exception {
        view(show().dialog, "changePasswd").performClick();
        Dialog change = ChangePasswdDialog.dialog;
        type(change, "et_change_account", "bob");
        type(change, "et_old_passwd", "nope12");
        type(change, "et_new_passwd", "xyz789");
        view(change, "changePasswdBtn").performClick();
        // The old password nope12 does not match bob's abc123, so the server's refusal is awaited.
        TestSupport.waitFor("wrong old password", () -> "原密码错误".equals(TestSupport.latestToast()));
        type(change, "et_old_passwd", "abc123");
        // A one-character new password is expected to be refused as well.
        type(change, "et_new_passwd", "x");
        view(change, "changePasswdBtn").performClick();
        TestSupport.waitFor("refused", () -> "修改失败".equals(TestSupport.latestToast()));
        type(change, "et_new_passwd", "xyz789");
        view(change, "changePasswdBtn").performClick();
        waitForLogin();
        assertTrue(logins.get(0).startsWith("0:bob:"));
        // The stored last user holds the new password once the change signs bob in.
        assertEquals("xyz789", UserStore.getLastUser().getPasswd());
        assertFalse(change.isShowing());

        // Opening the change dialog again and going back is expected to bring back a dialog with
        // loginBtn.
        view(show().dialog, "changePasswd").performClick();
        view(ChangePasswdDialog.dialog, "changeBackToLogin").performClick();
        assertNotNull(view(ShadowDialog.getLatestDialog(), "loginBtn"));
    }

    @Test
    public void bindMobileAndTheOtherAccountCalls() throws Exception {
        LoginDialog login = show();
        type(login.dialog, "et_account", "alice");
        type(login.dialog, "et_passwd", "abc123");
        view(login.dialog, "loginBtn").performClick();
        waitForLogin();
        Dialog bind = ShadowDialog.getLatestDialog();
        type(bind, "et_mobile", "13900000000");
        // Clicking bind closes the dialog at once; the wait polls the server until it holds an SMS
        // code for the number.
        view(bind, "bindMobileBtn").performClick();
        assertFalse(bind.isShowing());
        TestSupport.waitFor("mobile", () -> server.smsCode("13900000000") != null);

        List<String> answers = new ArrayList<>();
        LoginListener record = (function, code, user) -> answers.add(function + ":" + code);
        // AccountService is called directly here, without dialogs; each answer records the
        // function and the code.
        AccountService service = AccountService.getInstance();
        service.requestSmsCode(activity, "13900000001", record);
        TestSupport.waitFor("sms", () -> answers.size() == 1);
        assertFalse(LodingDialogUtil.getDialog().isShowing());
        // The SMS code is read back from the server for the number just requested.
        service.resetPassword(activity, "alice", "new456", "13900000001", server.smsCode("13900000001"), record);
        TestSupport.waitFor("reset", () -> answers.size() == 2);
        assertFalse(LodingDialogUtil.getDialog().isShowing());
        service.login(activity, "alice", "new456", record);
        // refreshSession takes no listener, so its request is awaited through the server's count
        // while the login answer fills the third slot.
        service.refreshSession(activity, "t-1");
        TestSupport.waitFor("login", () -> answers.size() == 3 && server.count("/api/user.php?function=12") == 1);
        // Each of the first two calls is awaited before the next starts, so the list holds the
        // answers in call order, each with code 0.
        assertEquals("[25:0, 26:0, 9:0]", answers.toString());
        // The token passed to refreshSession is expected to become the current session token.
        assertEquals("t-1", Session.getToken());
    }
}
