/*
 * Handles the SDK's local broadcasts for the GameSDK instance it was built with. Init success
 * marks the instance done, notifies the core and the init listener, and replays any login queued
 * while the core was missing. Init failure passes the message from the intent extras to the init
 * listener. Logout notifies the registered listener, and update completion starts loading the
 * core.
 */
package com.game.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.c3733.sdk.utils.SDKUtil;

final class SdkActionReceiver extends BroadcastReceiver {

	private GameSDK gameSdk;
	
    SdkActionReceiver(GameSDK sdk) {
    	this.gameSdk = sdk;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("action.init.success".equals(action)) {
        	this.gameSdk.initDone = true;
        	// If onInitComplete throws, the error is only printed, so the init listener still runs
        	// and any pending login is still replayed.
        	try {
				gameSdk.coreApi.onInitComplete();
			} catch (Exception e) {
				e.printStackTrace();
			}
            if (this.gameSdk.initListener != null) {
            	this.gameSdk.initListener.initSuccess();
            }
            if (this.gameSdk.loginPending) {
                // The login is replayed with the activity and callback that GameSDK.login stored,
                // and the flag is cleared afterwards.
                this.gameSdk.login((Activity) this.gameSdk.activityContext, this.gameSdk.loginListener);
                this.gameSdk.loginPending = false;
            }
        } else if ("action.init.failure".equals(action)) {
            String mark = SDKUtil.getInitFailureMessage(intent.getExtras());
            Log.i("3733", "init failure:"+mark);
            if (this.gameSdk.initListener != null) {
            	this.gameSdk.initListener.initFailure(mark);
            }
        } else if ("action.logout".equals(action)) {
            if (this.gameSdk.logoutNotifyListener != null) {
            	this.gameSdk.logoutNotifyListener.onLogout();
            }
        } else if ("action.update.done".equals(action)) {
            this.gameSdk.loadCoreAndInit();
        }
    }
}
