/*
 * Stand-in for the c3733 platform SDK (a sign-in and billing service that cannot be had here).
 * Only the members the project calls; see README.md, "Stand-ins".
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.Intent;

import com.game.sdk.SDKInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Installs the core into the libs folder (the update check) and loads it from there. The stand-in's
 * core.jar is a properties file naming the core class, which is loaded by reflection.
 */
public class DexLoader {
    private static final DexLoader INSTANCE = new DexLoader();
    static final String CORE_CLASS = "com.c3733.sdk.core.SdkCore";

    public static DexLoader getInstance() {
        return INSTANCE;
    }

    public static String getLibsDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "c3733_libs";
    }

    public DexLoader init(Context context) {
        return this;
    }

    public DexLoader initCore() {
        return this;
    }

    /** Installs core.jar when it is missing, then announces "action.update.done". */
    public void checkSDKUpdate(Context context) {
        File coreJar = new File(getLibsDir(context), "core.jar");
        if (!coreJar.exists()) {
            Properties core = new Properties();
            core.setProperty("core", CORE_CLASS);
            try (FileOutputStream out = new FileOutputStream(coreJar)) {
                core.store(out, "c3733 core");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.update.done"));
    }

    /** The core named in core.jar, or null when core.jar is missing or unreadable. */
    public SDKInterface loadCoreApi(Context context) {
        File coreJar = new File(getLibsDir(context), "core.jar");
        if (!coreJar.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(coreJar)) {
            Properties core = new Properties();
            core.load(in);
            return (SDKInterface) Class.forName(core.getProperty("core"))
                    .getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
