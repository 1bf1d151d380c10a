package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the UC game SDK (a sign-in and billing service, not rebuilt here). It logs what it
 * receives under the tag "UCGameSDK", signs in at once with a fresh session id, and never takes a
 * payment: pay answers unpaid, with a non-zero code and no order.
 */
public class UCGameSDK {
	private static final String TAG = "UCGameSDK";
	private static final UCGameSDK sdk = new UCGameSDK();
	private UCCallbackListener<String> logoutListener;
	private String sid;
	private boolean floatButtonCreated, floatButtonShown;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	private static void need(Object listener) throws UCCallbackListenerNullException {
		if (listener == null)
			throw new UCCallbackListenerNullException();
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		need(listener);
		logoutListener = listener;
	}

	public void setOrientation(UCOrientation orientation) {
		Log.i(TAG, "setOrientation " + orientation);
	}

	public void setLoginUISwitch(UCLoginFaceType type) {
		Log.i(TAG, "setLoginUISwitch " + type);
	}

	public void initSDK(Context context, UCLogLevel level, boolean debugMode, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		need(listener);
		Log.i(TAG, "initSDK " + info + " logLevel=" + level + " debugMode=" + debugMode);
		listener.callback(0, "init");
	}

	/**
	 * Signs in without any screen, where UC's SDK shows its own login view; each call makes a new
	 * random UUID the sid.
	 */
	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		need(listener);
		sid = UUID.randomUUID().toString();
		Log.i(TAG, "login sid=" + sid);
		listener.callback(0, sid);
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		need(logoutListener);
		Log.i(TAG, "logout sid=" + sid);
		sid = null;
		logoutListener.callback(0, "logout");
	}

	public void notifyZone(String zoneName, String roleId, String roleName) {
		Log.i(TAG, "notifyZone zone=" + zoneName + " roleId=" + roleId + " roleName=" + roleName);
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.i(TAG, "submitExtendData " + type + " " + data);
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		need(listener);
		Log.i(TAG, "pay " + info + ": unpaid");
		listener.callback(-1, null);
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		need(listener);
		floatButtonCreated = true;
		Log.i(TAG, "createFloatButton created=" + floatButtonCreated);
		listener.callback(0, "created");
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible)
			throws UCCallbackListenerNullException {
		floatButtonShown = floatButtonCreated && visible;
		Log.i(TAG, "showFloatButton x=" + x + " y=" + y + " shown=" + floatButtonShown);
	}

	public void destoryFloatButton(Activity activity) {
		floatButtonCreated = floatButtonShown = false;
		Log.i(TAG, "destoryFloatButton created=" + floatButtonCreated);
	}

	/** Asks whether to leave: continue calls back -703, exit -702. */
	public void exitSDK(Activity activity, final UCCallbackListener<String> listener) {
		Log.i(TAG, "exitSDK");
		new AlertDialog.Builder(activity).setMessage("退出游戏？")
				.setNegativeButton("继续", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(-703, "continue");
					}
				}).setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(-702, "exit");
					}
				}).show();
	}
}
