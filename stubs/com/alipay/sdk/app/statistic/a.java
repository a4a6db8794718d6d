/*
 * Stand-in for the Alipay SDK's analytics upload (a reporting service that cannot be had here):
 * it keeps each event in memory and logs it. See README.md, "Stand-ins".
 */
package com.alipay.sdk.app.statistic;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class a {
    /** The events reported, each as {category, name, value}. */
    public static final List<String[]> events = new ArrayList<>();

    public static synchronized void a(String category, String name, String value) {
        events.add(new String[]{category, name, value});
        Log.i("statistic", category + " " + name + " " + value);
    }
}
