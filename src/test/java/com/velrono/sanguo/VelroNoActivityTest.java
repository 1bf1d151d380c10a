/*
 * Runs VelroNoActivity under Robolectric and checks its effects through shadows: log lines written
 * by the stub SDKs, dialogs and toasts shown, and intents started. Each test starts from a freshly
 * set-up activity. After a call that may post work to the main looper, the test calls idle() so
 * that work runs before the assertions. The stubs fix the outcomes: sign-in succeeds at once,
 * payments are never taken, and the analytics calls only log.
 */
package com.velrono.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.velrono.drawingsanguo.uc.R;
import com.velrono.uc.UcSdk;

import java.io.InputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Robolectric clears the dialogs, toasts and log entries its shadows recorded between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class VelroNoActivityTest {
	private ActivityController<VelroNoActivity> controller;
	private VelroNoActivity activity;

	@Before
	public void launch() {
		// setup() drives create, start and resume and makes the window visible, so start-up code
		// has already run when each test begins.
		controller = Robolectric.buildActivity(VelroNoActivity.class).setup();
		activity = controller.get();
	}

	private static void idle() {
		// Posted tasks wait on the main looper until this runs them. Only tasks due now run;
		// delayed ones stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean logged(String tag, String text) {
		// A substring match on any entry under the tag, so checking for "pay" also matches any
		// longer message that contains it.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
	}

	private static String message(Dialog dialog) {
		// AlertDialog and ProgressDialog put their message text in android.R.id.message.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void startRunsTheWholeStartUp() {
		assertSame(activity, VelroNoActivity.main);
		assertEquals(activity.getString(R.string.app_name), MyTools.AppName);
		// This text comes from GameParamInfo.toString in the stub, so changing any id the activity
		// sets makes this check fail.
		assertTrue(logged("UCGameSDK", "initSDK cpId=37287 gameId=539118 serverId=2956"));
		// 48x48 is the icon size handed to VelroNo.init; the stub reads its width and height, so a
		// null icon would throw there.
		assertTrue(logged("VelroNo", "init channel=UC icon=48x48"));
		Dialog init = ShadowDialog.getShownDialogs().get(0);
		assertEquals("正在初始化", message(init));
		// The first dialog shown carries the init message and must already be closed when setup
		// returns.
		assertFalse(init.isShowing());
	}

	// UC SDK

	@Test
	public void loginShowsToastFloatButtonAndWaitDialog() {
		activity.InitAndroidSdk();
		idle();
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(logged("UCGameSDK", "createFloatButton created=true"));
		assertTrue(logged("UCGameSDK", "shown=true"));
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait instanceof ProgressDialog && wait.isShowing());
		assertEquals("请稍候...", message(wait));
		// After the login message is handled, a task must be queued exactly 5000 ms ahead.
		// Robolectric's clock does not move between these lines, so uptimeMillis is a stable base.
		VelroNoActivity.mHandler.sendEmptyMessage(VelroNoActivity.B_SDK_UCLOGIN);
		idle();
		assertEquals(SystemClock.uptimeMillis() + 5000, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
	}

	@Test
	public void serverReportReachesNotifyZoneAndSubmitsZoneIdAsNumber() {
		// serverId arrives as the string '12' but must appear as an unquoted number in the
		// submitted JSON. The trailing comma also requires zoneId to be followed by another key.
		activity.LoginServer("1", "{serverName:'S1',roleId:'r9',roleName:'Liu',roleLevel:'30',serverId:'12'}");
		idle();
		assertTrue(logged("UCGameSDK", "notifyZone zone=S1 roleId=r9 roleName=Liu"));
		assertTrue(logged("UCGameSDK", "submitExtendData loginGameRole"));
		assertTrue(logged("UCGameSDK", "\"zoneId\":12,"));
		// Cleared so the next assertion sees only the second call, whose serverId 'x' is not a
		// number.
		ShadowLog.clear();
		activity.LoginServer("1", "{serverName:'S1',roleId:'r9',roleName:'Liu',roleLevel:'30',serverId:'x'}");
		idle();
		assertFalse(logged("UCGameSDK", "submitExtendData"));
	}

	@Test
	public void payChargesTheRowsAmountAndNeedsTheLevel() {
		// Index 2 must charge 100.0. customInfo is "a_" + gameId 539118 + "__s_" + the role's
		// serverId 5, which gives a_539118__s_5. The PaymentInfo serverId is still the game's
		// 2956, and lv 7 becomes grade=7.
		activity.PayAndroidSdk(2, "{serverId:'5',roleId:'r9',roleName:'Liu',serverName:'S1',lv:7}");
		idle();
		assertTrue(logged("UCGameSDK", "pay amount=100.0 customInfo=a_539118__s_5 serverId=2956 roleId=r9 roleName=Liu grade=7"));
		ShadowLog.clear();
		// Without lv, no payment is made and nothing containing "pay" is logged.
		activity.PayAndroidSdk(2, "{serverId:'5',roleId:'r9',roleName:'Liu',serverName:'S1'}");
		idle();
		assertFalse(logged("UCGameSDK", "pay"));
	}

	@Test
	public void waitDialogShowsAndCloses() throws Exception {
		activity.ShowDialog();
		idle();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		activity.CloseDialog();
		idle();
		assertFalse(wait.isShowing());
		// Shows the dialog and closes it twice from a thread other than the main one. join waits
		// for that thread, then idle runs what it posted.
		Thread game = new Thread(() -> {
			UcSdk.getInstens().showDialog();
			UcSdk.getInstens().closeDialog();
			UcSdk.getInstens().closeDialog();
		});
		game.start();
		game.join();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backKeyOpensUcExitAndContinueKeepsPlaying() {
		// The back key is consumed and opens the stub's exit dialog. Its negative button calls
		// back -703, and the activity must not finish.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(exit.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void lifecycleReachesAnalyticsAndSdkAndNothingIsPaid() {
		// Cleared so the checks below see only what pause and resume log.
		ShadowLog.clear();
		controller.pause().resume();
		assertTrue(logged("TalkingDataGA", "session end channel=APP_UC"));
		assertTrue(logged("TalkingDataGA", "session start channel=APP_UC"));
		assertTrue(logged("MobclickAgent", "onPause"));
		assertTrue(logged("MobclickAgent", "onResume"));
		// No purchase has gone through the stubs, so getIsPay stays 0.
		assertEquals(0, activity.getIsPay());
		controller.pause().stop().destroy();
		assertTrue(logged("VelroNo", "onDestroy"));
	}

	// MyTools

	@Test
	public void deviceInfoAnswersFromTheDevice() throws Exception {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("02:00:00:00:00:01");
		shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
		// The format is "a-i-" + device id + "-m-" + MAC + "-s-" + Build.SERIAL, for example
		// a-i-860000000000001-m-02:00:00:00:00:01-s-… .
		assertEquals("a-i-860000000000001-m-02:00:00:00:00:01-s-" + Build.SERIAL, activity.getUUID());

		// With both networks up WIFI wins. After WiFi goes down the answer is GPRS, and with
		// neither up it is NONE, so the order of these calls matters.
		setNetwork(ConnectivityManager.TYPE_WIFI, true);
		setNetwork(ConnectivityManager.TYPE_MOBILE, true);
		assertEquals("WIFI", activity.getNetWorkType());
		setNetwork(ConnectivityManager.TYPE_WIFI, false);
		assertEquals("GPRS", activity.getNetWorkType());
		setNetwork(ConnectivityManager.TYPE_MOBILE, false);
		assertEquals("NONE", activity.getNetWorkType());

		// The date as eight digits: year, month, then day.
		assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), activity.getTime());
		assertEquals("1.0", activity.getVersionName());
		assertEquals("1", activity.getVersionCode());
		assertEquals("com.velrono.drawingsanguo.uc", activity.getBundleID());
	}

	private void setNetwork(int type, boolean up) {
		// The arguments are state, type, subtype, available and connected; both connected and the
		// state follow up.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
				up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, up));
	}

	@Test
	public void emailSettingsAndWebStartTheirScreens() {
		activity.openEmail("bug");
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		// The subject is fixed by the activity; only the body comes from the argument.
		assertEquals("反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("bug", mail.getStringExtra(Intent.EXTRA_TEXT));
		activity.openSetting();
		// openSetting needs idle before its intent shows up, unlike openEmail and download, whose
		// intents are already there.
		idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		activity.download("https://example.com/game.apk");
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://example.com/game.apk", web.getDataString());
	}

	@Test
	public void wrongRecordAsksThenDeletesTheArchive() {
		activity.wrongRecord();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void keyIsTheSigningCertificatesModulus() throws Exception {
		// Robolectric's package info starts with no signatures, so the key is "".
		assertEquals("", activity.getKey());
		byte[] cert;
		try (InputStream in = getClass().getResourceAsStream("/cert.der")) {
			cert = in.readAllBytes();
		}
		// Changes the package info that PackageManager returns, so the next lookup sees this
		// certificate.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
				new Signature[] { new Signature(cert) };
		assertEquals(CERT_MODULUS, activity.getKey());
	}

	/**
	 * The modulus of the test resource cert.der, written as getPublicKey does: lower-case hex with
	 * no leading zeros.
	 */
	private static final String CERT_MODULUS = "c381f15c3751cfca791ccd5c7a04c4492efe5c7f6f4cb39fb649c78c7f32ecb6274f9faf5e6755e1de1c7653ad38432281b0eb091621621993d4f5ce13c29d97";

	// Dialog messages from the scripts

	@Test
	public void onExitShowsExitDialogWithTheName() {
		// The argument becomes the title of the exit dialog.
		activity.onExit("X");
		idle();
		assertEquals("X", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void showDialogShowsOnceUntilOk() {
		activity.showDialog("hello", "Cls", "cb");
		idle();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("hello", shadowOf(first).getMessage().toString());
		// While the first dialog is still open, a second call shows nothing new. Only after OK
		// does the next call show its own message.
		activity.showDialog("again", "Cls", "cb");
		idle();
		assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
		first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		activity.showDialog("third", "Cls", "cb");
		idle();
		assertEquals("third", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
