package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/** Stand-in for Umeng's analytics: it logs the pauses and resumes it receives. */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	/**
	 * Only logs; Umeng's agent records the session.
	 */
	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getSimpleName());
	}
}
