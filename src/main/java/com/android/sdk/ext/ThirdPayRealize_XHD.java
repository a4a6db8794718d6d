/*
 * Adapts the game's SDKPaybase interface to the GameSDK singleton. Each of initialize, show, pay,
 * logout and exitGame forwards to the matching GameSDK call and turns its callback into the result
 * codes the game's listeners expect. initialize has to run first, because it also registers the
 * logout notification; when that notification fires, a dialog that cannot be cancelled ends the
 * game through exitGameImmly. A successful login goes on to getHYUserId, and a successful payment
 * goes on to verifytPayResult, while payment failure and cancel go straight to mPayListener.
 */
package com.android.sdk.ext;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.sdk.port.ExitGameListener;
import com.android.sdk.port.InitInfo;
import com.android.sdk.port.InitListener;
import com.android.sdk.port.LoginListener;
import com.android.sdk.port.PayInfo;
import com.android.sdk.port.RoleBean;
import com.android.sdk.port.SDKPaybase;
import com.android.sdk.util.SDKDebug;
import com.android.sdk.util.UnitUtil;
import com.game.sdk.GameSDK;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnLogoutNotifyListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.PayParams;

/**
 * 主要供游戏客户端使用的支付类
 */
public class ThirdPayRealize_XHD extends SDKPaybase {

	/**
	 * Created on the first getInstance call and then kept for the life of the process.
	 */
	private static ThirdPayRealize_XHD instance;
	private LoginListener logoutListener;

	private ThirdPayRealize_XHD() {

	}

	/**
	 * 获取sdk控制实例
	 * 
	 * @return instance
	 */
	public static ThirdPayRealize_XHD getInstance() {
		if (instance == null) {
			instance = new ThirdPayRealize_XHD();
		}

		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param activity
	 * @param appInfo
	 * @param initListener
	 */
	@Override
	public void initialize(final Activity activity, final InitInfo appInfo,
			final InitListener initListener) {
		SDKDebug.rlog("ThirdPayRealize_XHD.initialize()");

		// Success reports code 0 and failure reports -1, and appInfo is handed back unchanged in
		// both cases.
		GameSDK.defaultSDK().init(activity, new OnInitListener() {

			@Override
			public void initSuccess() {
				SDKDebug.rlog("ThirdPayRealize_XHD.initialize(): success");
				initListener.initCompleted(0, appInfo);
			}

			@Override
			public void initFailure(String message) {
				SDKDebug.rlog("ThirdPayRealize_XHD.initialize(): failed, msg = "
						+ message);
				initListener.initCompleted(-1, appInfo);
			}
		});

		// GameSDK stores this as its only logout listener and calls it from the "action.logout"
		// broadcast. Since switching accounts is not supported here, a platform logout always
		// leads to the exit dialog.
		GameSDK.defaultSDK().registerOnLogoutNotifyListener(
				new OnLogoutNotifyListener() {

					@Override
					public void onLogout() {
						SDKDebug.relog("unsupported logout, call showLoginAlertDialog()");
						showLoginAlertDialog(activity);

					}
				});
	}

	/**
	 * 显示登录
	 * 
	 * @param activity
	 * @param listener
	 */
	@Override
	public void show(final Activity activity, final LoginListener listener) {
		// An error reports code 1 with null values. A cancel calls nothing, so the game's listener
		// gets no result in that case.
		GameSDK.defaultSDK().login(activity, new OnLoginListener() {
			@Override
			public void loginError(String errMsg) {
				SDKDebug.relog("login failed, msg = " + errMsg);
				listener.onLoginCompleted(1, null, null);
			}

			@Override
			public void loginSuccess(LoginCallback loginCallback) {
				// Only the member id is passed on to getHYUserId, along with the game's listener,
				// which takes over completing the login.
				String memId = loginCallback.mem_id;
				String userToken = loginCallback.user_token;
				SDKDebug.rlog("login success, uid = " + memId);
				getHYUserId(activity, memId, listener);
			}

			@Override
			public void loginCancel() {

			}
		});
	}

	/**
	 * 支付
	 * 
	 * @param activity
	 * @param payInfo
	 */
	@Override
	public void pay(final Activity activity, final PayInfo payInfo) {

		// Needs a role bean from getmRoleBean, because its role id and server id fill the account
		// and server positions of PayParams.
		RoleBean roleBean = getmRoleBean();
		double money = UnitUtil.strYuan2DoubleYuan(payInfo.getPrice());
		String subject = payInfo.getWaresname();
		// For example, cp order id A1 and order id B2 give "cporderid:A1--orderid:B2" as the
		// custom field.
		String customInfo = "cporderid:" + payInfo.getCpOrderId() + "--orderid:"
				+ payInfo.getOrderid();
		String account = roleBean.getRoleId();
		String serverName = roleBean.getServerId();

		// subject fills two positions and an empty string fills the sixth, in the order the
		// PayParams constructor takes them.
		PayParams payParams = new PayParams(account, money, serverName,
				subject, subject, "", customInfo);

		// An error reports -1 and a cancel reports -2 to the inherited mPayListener. A success is
		// not reported here but is handed to verifytPayResult.
		GameSDK.defaultSDK().pay(activity, payParams, new OnPaymentListener() {

			@Override
			public void payError(String msg) {
				SDKDebug.relog("pay failed. msg = " + msg);
				mPayListener.onCompleted(-1, payInfo);
			}

			@Override
			public void paySuccess(PaymentInfo paymentInfo) {
				SDKDebug.rlog("pay success");
				verifytPayResult(activity);
			}

			@Override
			public void payCancel() {
				SDKDebug.rlog("pay cancel");
				mPayListener.onCompleted(-2, payInfo);
			}
		});
	}

	/**
	 * 登出
	 * 
	 * @param activity
	 * @param logoutListener
	 */
	@Override
	public void logout(Activity activity, LoginListener logoutListener) {
		// Reports 0 as soon as GameSDK.logout returns, without waiting for a callback.
		// GameSDK.logout catches its own exceptions, so this report is always made.
		GameSDK.defaultSDK().logout();

		logoutListener.onLogoutCompleted(0, null, null);
	}

	/**
	 * 退出游戏
	 * 
	 * @param activity
	 * @param mRoleBean
	 * @param exitGameListener
	 */
	@Override
	public void exitGame(final Activity activity,
			final RoleBean mRoleBean, final ExitGameListener exitGameListener) {
		// onExit maps to 0 and onBackGame maps to 1, and a null listener is allowed. When the core
		// is missing, GameSDK.exit calls onExit and then kills the process.
		GameSDK.defaultSDK().exit(activity, new OnExitListener() {

			@Override
			public void onExit() {
				if (exitGameListener != null) {
					exitGameListener.onPendingExit(0);
				}
			}

			@Override
			public void onBackGame() {
				if (exitGameListener != null) {
					exitGameListener.onPendingExit(1);
				}
			}
		});
	}

	/**
	 * 提示不支持切换帐号，确认后退出游戏
	 * 
	 * @param activity
	 */
	private void showLoginAlertDialog(final Activity activity) {

		SDKDebug.rlog("showLoginAlertDialog()");

		// Because the dialog is not cancellable, only the positive button closes it, and that
		// button calls exitGameImmly.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(false);
		builder.setTitle("该游戏不支持账号切换，需要退出游戏切换帐号");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						exitGameImmly(activity);
					}
				});
		builder.show();
	}

}
