/*
 * Singleton entry point that loads an SDKInterface core at runtime through DexLoader and forwards
 * init, login, pay, logout, exit and extend calls to it. The first init stores the contexts and
 * the listener and registers SdkActionReceiver for four actions. It then either starts an update
 * check, whose "action.update.done" broadcast leads back to loadCoreAndInit, or loads the core at
 * once. Success arrives later through the receiver, which reads and writes the package-private
 * fields here: it sets initDone, notifies initListener and replays a login that was recorded while
 * coreApi was null.
 */
package com.game.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.c3733.sdk.entity.MetaData;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnLogoutNotifyListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.utils.DexLoader;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.SdkInitHelper;
import com.c3733.sdk.utils.SdkSetupUtil;

import java.io.File;

/**
 * SDK入口
 */
public class GameSDK {

	private static GameSDK sdkInstance = null;

	private Context appContext;

	private MetaData metaData;

	/**
	 * Bound to this instance when the object is created and registered with LightBroadcastManager
	 * during the first init.
	 */
	private BroadcastReceiver actionReceiver = new SdkActionReceiver(this);

	/**
	 * Set only by SdkActionReceiver on init success. Until then, every init call takes the
	 * first-time path again.
	 */
	boolean initDone = false;

	OnInitListener initListener;
	OnLoginListener loginListener;
	OnLogoutNotifyListener logoutNotifyListener;

	/**
	 * Set by login while coreApi is null, and cleared by the receiver after it replays that login.
	 */
	boolean loginPending;

	/**
	 * Stays null until DexLoader returns a core. pay, login, exit and extend check it first, while
	 * logout depends on its catch block when it is null.
	 */
	SDKInterface coreApi = null;

	Context activityContext;

	private GameSDK() {

	}

	/**
	 * 加载动态核心库并初始化；加载失败时删除已下载的jar文件
	 */
	final void loadCoreAndInit() {

		coreApi = DexLoader.getInstance().initCore()
				.loadCoreApi(appContext);
		// When loading fails, both update.jar and core.jar are deleted from the libs dir,
		// SdkSetupUtil.prepare runs again, and the failure is reported.
		if (coreApi == null) {
			File updateJar = new File(DexLoader.getLibsDir(appContext) + File.separator + "update.jar");
			File coreJar = new File(DexLoader.getLibsDir(appContext) + File.separator + "core.jar");
			if (updateJar.exists())
				updateJar.delete();
			if (coreJar.exists())
				coreJar.delete();
			SdkSetupUtil.prepare(appContext);
			if (initListener != null)
				initListener.initFailure("动态库加载失败");
		}else{
			try {
				// This method reports only failures. initSuccess comes from SdkActionReceiver, or
				// from init when the core is already loaded.
				coreApi.init();
			} catch (Exception e) {
				e.printStackTrace();
				if (initListener != null)
					initListener.initFailure("动态库加载失败");
			}
		}
	}

	/**
	 * Synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized GameSDK defaultSDK() {
		if (sdkInstance == null) {
			sdkInstance = new GameSDK();
		}
		return sdkInstance;
	}

	/**
	 * 退出SDK。核心库未加载或调用出错时, 回调onExit并结束进程。
	 * 
	 * @param exitCallback
	 *            游戏提供的退出回调
	 */
	public void exit(Activity activity, OnExitListener exitCallback) {
		// If the core is missing or throws, the listener's onExit runs before the process is
		// killed.
		if (this.coreApi == null) {
			if (exitCallback != null)
				exitCallback.onExit();
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			try {
				coreApi.exit(activity, exitCallback);
			} catch (Exception e) {
				if (exitCallback != null)
					exitCallback.onExit();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	}

	public Object extend(String action, Object... params) {
		Object ret = null;
		// Returns null when the core is not loaded or when it throws.
		if (this.coreApi != null) {
			try {
				ret = this.coreApi.extend(action, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public Context getActivityContext() {
		return this.activityContext;
	}

	public Context getContext() {
		return appContext;
	}

	public MetaData getMetaData() {
		return metaData;
	}

	/**
	 * SDK初始化<br>
	 * 首次调用时注册广播并检测更新, 结果通过广播回调。
	 * 
	 * @param initializeCallback
	 */
	public void init(Activity activity, OnInitListener initializeCallback) {
		// On a repeat call with the core loaded, success goes straight to the new callback.
		// Otherwise the load is retried, and its failures go to the initListener stored by the
		// first call rather than to this one.
		if (this.initDone) {
			if (coreApi != null) {
				if (initializeCallback != null) {
					initializeCallback.initSuccess();
				}
			} else {
				loadCoreAndInit();
			}
		} else {
			activityContext = activity;
			appContext = activity.getApplicationContext();
			initListener = initializeCallback;
			loginPending = false;
			coreApi = null;
			SdkInitHelper.getInstance().init(appContext);
			LightBroadcastManager.getInstance().init(activity);
			IntentFilter filter = new IntentFilter();
			filter.addAction("action.update.done");
			filter.addAction("action.init.success");
			filter.addAction("action.init.failure");
			filter.addAction("action.logout");
			LightBroadcastManager.getInstance().registerReceiver(actionReceiver,
					filter);
			SdkSetupUtil.prepare(activity);
			// When a check runs, the core is loaded later, after the update-done broadcast;
			// otherwise it is loaded at once.
			if (SdkSetupUtil.needCheckUpdate(activity)) {
				// 检测更新。
				DexLoader.getInstance().init(activity)
						.checkSDKUpdate(activity);
			} else {
				loadCoreAndInit();
			}
		}
	}

	/**
	 * 登录<br>
	 * 核心库尚未加载时先记下回调, 初始化成功后再登录。
	 * 
	 * @param activity
	 * @param loginCallback
	 */
	public void login(Activity activity, OnLoginListener loginCallback) {
		// The latest activity is kept so that SdkActionReceiver can replay a pending login with
		// it.
		if ((activityContext == null) || (activityContext != activity)) {
			activityContext = activity;
		}
		// Only the latest callback is remembered, so an earlier pending login is replaced.
		if (this.coreApi == null) {
			loginPending = true;
			loginListener = loginCallback;
			return;
		} else {
			try {
				this.coreApi.login(activity, loginCallback);
			} catch (Exception e) {
				e.printStackTrace();
				if (loginCallback != null) {
					loginCallback.loginError("动态库加载失败");
				}
			}
		}
	}

	/**
	 * 注销
	 */
	public void logout() {
		try {
			this.coreApi.logout();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 游戏支付
	 * 
	 * @param activity
	 * @param payParams
	 *            支付参数
	 * @param payListener
	 */
	public void pay(Activity activity, PayParams payParams,
			OnPaymentListener payListener) {
		// Unlike login, a pay made before the core loads is not queued; it fails with a "not yet
		// initialised" message.
		if (this.coreApi == null) {
			if (payListener != null) {
				payListener.payError("SDK尚未初始化完成");
			}
			return;
		}
		try {
			this.coreApi.pay(activity, payParams, payListener);
		} catch (Exception e) {
			if (payListener != null) {
				payListener.payError("动态库加载失败");
			}
		}
	}

	public void pay(Activity activity, String orderId, double amount,
			String payWay, String payDesc, String remark, String extra1,
			String extra2, OnPaymentListener payListener) {
		// Builds PayParams from the arguments in the same positional order as the constructor and
		// delegates to the main pay.
		pay(activity, new PayParams(orderId, amount, payWay, payDesc, remark, extra1, extra2), payListener);
	}

	public void registerOnLogoutNotifyListener(
			OnLogoutNotifyListener notifyListener) {
		// Keeps a single listener, so a later registration replaces the earlier one.
		logoutNotifyListener = notifyListener;
	}

	public void setMetaData(MetaData metaData) {
		this.metaData = metaData;
	}
}
