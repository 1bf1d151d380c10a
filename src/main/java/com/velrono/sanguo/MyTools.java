/*
 * Static wrappers for the platform calls the game needs: device identifiers, dialogs, system
 * screens and the signing key. Every member except getSerial, getSign and getPublicKey acts on
 * mActivity. showToast and both dialogs cast it to VelroNoActivity, so it must be that class. The
 * key is read in two steps: getSign fetches the certificate bytes and getPublicKey turns them into
 * text.
 */
package com.velrono.sanguo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

/**
 * Static helpers for the activity: device info, toasts, dialogs, system screens and the app's
 * signing key. init must run first, since the members below work on the activity it keeps.
 */
public class MyTools {

	/**
	 * Null until init runs, so a call that reads it before then throws NullPointerException.
	 */
	private static Activity mActivity;
	/**
	 * Title of the wrong-record dialog; while it is still empty, that dialog shows a blank title.
	 */
	public static String AppName = "";

	public static void init(Activity _activity) {
		mActivity = _activity;
	}

	public static String getDeviceId() {
		// TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission; without it the
		// platform throws SecurityException.
		return ((TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public static String getMacAddress() {
		// The WiFi service is fetched from the application context, because a WifiManager taken
		// from an Activity context can hold that Activity on older Android versions.
		return ((WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
	}

	public static String getSerial() {
		return Build.SERIAL;
	}

	public static void showToast(String _text) {
		((VelroNoActivity) mActivity).showToast(_text);
	}

	/**
	 * Asks whether to leave the game; confirm calls exitApp, cancel only closes the dialog.
	 */
	public static void exitDialog(String _title) {
		new AlertDialog.Builder(mActivity).setTitle(_title).setMessage("确定要退出游戏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((VelroNoActivity) mActivity).exitApp();
					}
				}).setNegativeButton("取消", null).show();
	}

	public static void openSetting() {
		// Started from the activity itself, so the intent needs no FLAG_ACTIVITY_NEW_TASK.
		mActivity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	public static void sendEmail(String _subject, String _content) {
		// ACTION_SENDTO with a bare mailto: URI offers only mail apps and leaves the recipient
		// empty. If no mail app is installed, startActivity throws ActivityNotFoundException.
		Intent _it = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		_it.putExtra(Intent.EXTRA_SUBJECT, _subject);
		_it.putExtra(Intent.EXTRA_TEXT, _content);
		mActivity.startActivity(_it);
	}

	/**
	 * The saved record is wrong: confirm has the engine delete it.
	 */
	public static void wrongRecord() {
		// setCancelable(false) and the absence of a negative button leave confirm as the only way
		// to close the dialog.
		new AlertDialog.Builder(mActivity).setTitle(AppName).setMessage("存档数据错误，确定后将删除存档。")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						VelroNoActivity.deleteArchive();
					}
				}).setCancelable(false).show();
	}

	/**
	 * The bytes of the app's first signing certificate, or null when it has none.
	 */
	public static byte[] getSign(Context _context) {
		try {
			// Without the GET_SIGNATURES flag the signatures array is not filled. If the app has
			// several signers, only the one at index 0 is used.
			Signature[] _signs = _context.getPackageManager().getPackageInfo(_context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			return _signs == null || _signs.length == 0 ? null : _signs[0].toByteArray();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * The certificate's public key as text: an RSA key's modulus in hex. "" when there are no
	 * bytes or they are no X.509 certificate.
	 */
	public static String getPublicKey(byte[] _signature) {
		try {
			// A null array makes ByteArrayInputStream throw NullPointerException, which the catch
			// turns into "". So getPublicKey(getSign(c)) needs no null check.
			X509Certificate _cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(_signature));
			PublicKey _key = _cert.getPublicKey();
			// toString(16) writes lower case and drops leading zeros, so a modulus of 255 gives
			// "ff". A key that is not RSA falls back to its provider's toString.
			return _key instanceof RSAPublicKey ? ((RSAPublicKey) _key).getModulus().toString(16) : _key.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
