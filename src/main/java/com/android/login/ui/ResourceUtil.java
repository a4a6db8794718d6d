/*
 * Looks up a resource id by type and name in the app's own package. getIdentifier returns 0 when
 * no such resource exists.
 */
package com.android.login.ui;

import android.content.Context;

public class ResourceUtil {
    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
