package com.velrono.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

/**
 * Stand-in for the maker's own SDK: it logs what it receives and reports success at init. Nothing
 * is paid here, so getIsNoPay always answers true.
 */
public class VelroNo {
	private static final String TAG = "VelroNo";

	public interface LGListener<T> {
		void onError(Exception error);

		void onSuccess(T result);

		void onCanceled();
	}

	public static void openDebug(Activity activity) {
		Log.i(TAG, "openDebug");
	}

	public static void init(Activity activity, String channel, Bitmap icon, LGListener<Byte> listener) {
		Log.i(TAG, "init channel=" + channel + " icon=" + icon.getWidth() + "x" + icon.getHeight());
		listener.onSuccess((byte) 0);
	}

	public static boolean getIsNoPay() {
		return true;
	}

	public static void onDestroy() {
		Log.i(TAG, "onDestroy");
	}
}
