/*
 * Looks up resource ids at runtime by name and type in the calling app's own package, so code can
 * reach layouts, views, strings and other resources without compile-time references. Every public
 * getter forwards to one private lookup and passes a fixed type string.
 */
package com.evrabex.h5_hy.Utils;

import android.content.Context;
import android.content.res.Resources;

public final class SDKResources {
    /**
     * Type names in the form that getIdentifier expects for its defType argument.
     */
    public static final String ANIM = "anim";
    public static final String COLOR = "color";
    public static final String DRAWABLE = "drawable";
    public static final String LAYOUT = "layout";
    public static final String ID = "id";
    public static final String STYLE = "style";
    public static final String DIMEN = "dimen";
    public static final String STRING = "string";

    /**
     * getIdentifier returns 0 when nothing matches. That 0 is logged and still returned, so
     * callers get 0 rather than an exception. For example, getLayoutId(ctx, "custom_toast") looks
     * up type "layout" with name "custom_toast" in ctx.getPackageName().
     */
    private static int getResourcesIdByName(Context context, String type, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            SDKLog.e(name + "资源文件读取不到！");
        }
        return id;
    }

    public static int getAnimId(Context context, String name) {
        return getResourcesIdByName(context, ANIM, name);
    }

    public static int getDrawableId(Context context, String name) {
        return getResourcesIdByName(context, DRAWABLE, name);
    }

    public static int getLayoutId(Context context, String name) {
        return getResourcesIdByName(context, LAYOUT, name);
    }

    public static int getViewID(Context context, String name) {
        return getResourcesIdByName(context, ID, name);
    }

    public static int getColorId(Context context, String name) {
        return getResourcesIdByName(context, COLOR, name);
    }

    public static int getDimenId(Context context, String name) {
        return getResourcesIdByName(context, DIMEN, name);
    }

    public static int getStringId(Context context, String name) {
        return getResourcesIdByName(context, STRING, name);
    }

    public static int getStyleId(Context context, String name) {
        return getResourcesIdByName(context, STYLE, name);
    }
}
