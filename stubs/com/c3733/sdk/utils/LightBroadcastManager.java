/*
 * Stand-in for the c3733 platform SDK (a sign-in and billing service that cannot be had here).
 * Only the members the project calls; see README.md, "Stand-ins".
 */
package com.c3733.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** In-process broadcasts, delivered on the main looper. */
public class LightBroadcastManager {
    private static final LightBroadcastManager INSTANCE = new LightBroadcastManager();
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private final List<IntentFilter> filters = new ArrayList<>();
    private Context context;

    public static LightBroadcastManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        filters.add(filter);
    }

    public void sendBroadcast(final Intent intent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<BroadcastReceiver> matched = new ArrayList<>();
                synchronized (LightBroadcastManager.this) {
                    for (int i = 0; i < receivers.size(); i++) {
                        if (filters.get(i).hasAction(intent.getAction())) {
                            matched.add(receivers.get(i));
                        }
                    }
                }
                for (BroadcastReceiver receiver : matched) {
                    receiver.onReceive(context, intent);
                }
            }
        });
    }
}
