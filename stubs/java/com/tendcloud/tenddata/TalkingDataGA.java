package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/** Stand-in for TalkingData's game analytics: it logs the session's start and end with the channel. */
public class TalkingDataGA {
	private static final String TAG = "TalkingDataGA";
	public static int sPlatformType;
	private static String channel;

	/**
	 * Only stores the channel; TalkingData's init also starts its analytics reporting.
	 */
	public static void init(Context context, String appId, String channelId) {
		channel = channelId;
		Log.i(TAG, "init appId=" + appId + " channel=" + channel + " platform=" + sPlatformType);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "session start channel=" + channel);
	}

	public static void onPause(Context context) {
		Log.i(TAG, "session end channel=" + channel);
	}
}
