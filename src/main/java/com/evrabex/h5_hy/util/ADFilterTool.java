/*
 * Checks whether a URL contains any entry of the ad_hosts string array as a plain substring,
 * loading the array again on each call. An empty array always yields false.
 */
package com.evrabex.h5_hy.util;

import android.content.Context;

import com.evrabex.h5_hy.R;

/**
 * 广告过滤：URL 中含有广告域名（资源 ad_hosts）时返回 true
 */
public class ADFilterTool {
    public static boolean hasAd(Context context, String url) {
        String[] adHosts = context.getResources().getStringArray(R.array.ad_hosts);
        for (String adHost : adHosts) {
            if (url.contains(adHost)) {
                return true;
            }
        }
        return false;
    }
}
