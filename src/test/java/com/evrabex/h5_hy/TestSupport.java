package com.evrabex.h5_hy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrabex.h5_hy.Config.SDKConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Starts the app as Android and its user do, and plays the OS's and the page's parts. */
public final class TestSupport {
    public static final String MEMBER = "m1001";
    /** The launched MainActivity, for its lifecycle. */
    public static ActivityController<? extends MainActivity> controller;

    /** Runs the main looper until the condition holds (background threads answer through it). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // A 10 s deadline; fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check runs whatever background threads have posted; the sleep
            // gives them time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** The launcher intent of the manifest, started on its activity. */
    public static ActivityController<? extends MainActivity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher intent decides which MainActivity subclass starts.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends MainActivity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(MainActivity.class);
        controller = Robolectric.buildActivity(activity, intent).setup();
        return controller;
    }

    /** The page's call of AppFunc.call(json) on the object the WebView holds under that name. */
    public static String appFunc(WebView webView, String json) throws Exception {
        Object appFunc = shadowOf(webView).getJavascriptInterface("AppFunc");
        // getMethod finds the public call; setAccessible lets it be invoked even when the object's
        // class isn't public.
        java.lang.reflect.Method call = appFunc.getClass().getMethod("call", String.class);
        call.setAccessible(true);
        return (String) call.invoke(appFunc, json);
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Signs in through the platform stand-in: GAMELOGIN_URL is set once the user id is mapped. */
    public static MainActivity signIn(StandInServer server) throws Exception {
        server.pointSettingsHere();
        // The member id the sign-in reports, read from this system property.
        System.setProperty("c3733.mem_id", MEMBER);
        MainActivity activity = launch().get();
        // Returns at once if GAMELOGIN_URL is still set from before, so callers needing a fresh
        // sign-in clear it first.
        waitFor("sign-in", () -> SDKConfig.GAMELOGIN_URL != null);
        return activity;
    }

    /** Signs in with the permissions granted, then the OS tells of the network: the game loads. */
    public static WebView startGame(StandInServer server) throws Exception {
        grantPermissions();
        MainActivity activity = signIn(server);
        // The network broadcast is what starts loading the game.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("game page", () -> systemWebView(activity) != null
                && shadowOf(systemWebView(activity)).getLastLoadedUrl() != null);
        WebView webView = systemWebView(activity);
        // Starting the game URL lets AppFunc answer the caller's calls.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, SDKConfig.GAMELOGIN_URL, null);
        return webView;
    }

    /** The system WebView inside the kernel's view, inside web_layout. */
    public static WebView systemWebView(MainActivity activity) {
        ViewGroup webLayout = activity.findViewById(R.id.web_layout);
        // Null until the kernel's view has been added.
        if (webLayout == null || webLayout.getChildCount() == 0) {
            return null;
        }
        return (WebView) ((ViewGroup) webLayout.getChildAt(0)).getChildAt(0);
    }

    /** The text of the latest toast, plain or ToastEx's own view. */
    public static String latestToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        // Plain toasts carry text; ToastEx's own view holds it under toast_message.
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message);
        return message.getText().toString();
    }

    /** Thrown instead of ending the JVM when the app calls System.exit. */
    public static final class ExitTrapped extends SecurityException {
    }

    @SuppressWarnings("removal")
    public static void trapExit() {
        // Turns System.exit into ExitTrapped; the empty checkPermission lets every other action
        // through.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitTrapped();
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
    }
}
