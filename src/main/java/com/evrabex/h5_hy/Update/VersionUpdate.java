/*
 * Keeps long values in a private SharedPreferences file named by versionKey; Download stores the
 * id of its current download here under apkDownloadId.
 */
package com.evrabex.h5_hy.Update;

import android.content.Context;
import android.content.SharedPreferences;

public class VersionUpdate {

    public static String versionKey = "VersionUpdate";

    public static long getValue(Context context, String key) {

        // -1 stands for an absent key, so a stored -1 cannot be told apart from no value.
        return VersionUpdate.getShared(context, key, -1L);
    }

    public static boolean put(Context context, String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(versionKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putLong(key, value);
        // commit writes synchronously and returns whether the write succeeded; remove does the
        // same.
        return e.commit();
    }

    public static long getShared(Context context, String key, long defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(versionKey, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, defValue);
    }

    public static boolean remove(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(versionKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.remove(key);
        return e.commit();
    }
}
