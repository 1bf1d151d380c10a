/*
 * Hosts the Cocos2d-x game and bridges it to Android and to the UC SDK for login and payment.
 * Public instance methods answer device queries directly, such as version, network type, memory
 * and addresses. Calls that touch UI or the SDK are packed into a Message and sent to the static
 * mHandler, whose switch runs the matching MyTools or VelroNoSdk call on the handler's thread.
 * onCreate sets the static main reference and starts analytics and the SDK chain, and the handler,
 * dialogs and initVelroNo all depend on it. isShowDialog is shared between showDialog and the
 * dialog's OK button, so only one game dialog is shown at a time.
 */
package com.velrono.sanguo;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.tendcloud.tenddata.TalkingDataGA;
import com.velrono.drawingsanguo.uc.R;
import com.velrono.sdk.VelroNo;
import com.velrono.uc.UcSdk;
import com.umeng.analytics.MobclickAgent;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VelroNoActivity extends Cocos2dxActivity {
	
	/**
	 * Set in onCreate and null before it. The handler and initVelroNo read it, so they need
	 * onCreate to have run.
	 */
	public static VelroNoActivity main;
	
	static {
		// Runs once when the class is initialised, so the native methods declared below are bound
		// before any of them is called; if the library is missing, class loading fails with
		// UnsatisfiedLinkError.
		System.loadLibrary("cocos2dlua");
	}
	
	/**
	 * Message codes for mHandler's msg.what. Each case in the handler's switch needs a distinct
	 * value, and the negative codes fit because the type is byte.
	 */
	public final static byte B_SHARE_WEIXIN=109,B_SHARE_SINA=110,B_WRONG_RECORD=113,B_EIXT_DIALOG=112,B_SEND_SMS_DIALOG=111;
	public final static byte B_SHOW_DIALOG=107,B_ADMB_INTERSTITIAL=-101,B_SHOW_TOAST=106,B_CLOSE_DIALOG=108,B_OPEN_SETTING=114,B_PAY=115,
					         B_PAY_INIT=116,B_SEND_UM=117;
	public final static byte B_INIT_BANNER=101,B_SHOW_BANNER=103,B_ClOSE_BANNER=104,B_REQUEST_BANNER=105;
	public final static byte B_SHOW_INFO=102,B_DIALOG=-107;
	public final static byte B_PLAY800_LOGIN=51,B_PLAY800_INIT=52,B_PLAY800_PAY=53;
	public final static byte B_GAME_LOGIN=50;
	public final static byte B_SDK_UCLOGIN=56,B_SDK_LOGINSERVER=54,B_SDK_NAME_LEVEL=55,B_SDK_CLOSE_DIALOG=59,B_SDK_SHOW_DIALOG=58,B_SDK_DOLOGOUT=60;

	
	/**
	 * Bound to the Looper of the thread that initialises this class, so every case below runs on
	 * that thread whichever thread sent the message.
	 */
	public static Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A what value with no case here falls through, and the message is dropped.
			switch (msg.what) {
			case B_SHOW_TOAST:
				Toast.makeText(main,  msg.getData().getString("info"), Toast.LENGTH_SHORT).show();
				break;
			case B_SDK_UCLOGIN :
				// The UC game-server login is deferred by 5 seconds (5*1000 ms) on this same
				// handler rather than run at once.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						UcSdk.getInstens().loginGameServer();
					}
				}, 5*1000);
				break;
			case B_PLAY800_LOGIN :
				VelroNoSdk.getInstens().LoginSdk();
				break;
			case B_PLAY800_PAY :
				// The keys "index" and "roleInfo" must match the ones PayAndroidSdk puts.
				VelroNoSdk.getInstens().DiscernSdkPay(msg.getData().getInt("index"),msg.getData().getString("roleInfo"));
				break;
			case B_WRONG_RECORD :
				MyTools.wrongRecord();
				break;
			case B_SDK_NAME_LEVEL :
				VelroNoSdk.getInstens().GameRoleNameAndGameLevel(msg.getData().getString("name"),msg.getData().getString("level"));
				break;
			case B_OPEN_SETTING :
				MyTools.openSetting();
				break;
			case B_EIXT_DIALOG :
				MyTools.exitDialog(msg.getData().getString("name"));
				break;
			case B_DIALOG :
				// The bundle is captured as final so the click listener can still read class and
				// callback after handleMessage has returned.
				final Bundle _data = msg.getData();
				new AlertDialog.Builder(main).setMessage(_data.getString("text")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clearing the flag before the callback lets the next showDialog call
						// through; until this point, showDialog drops new requests.
						main.isShowDialog=false;
						main.dialogCallback(_data.getString("class"), _data.getString("callback"));
					}
				}).show();
				break;
			case B_SDK_LOGINSERVER :
				VelroNoSdk.getInstens().LoginServer(msg.getData().getString("serverid"),msg.getData().getString("roleinfo"));
				break;
			case B_SDK_SHOW_DIALOG:
				VelroNoSdk.getInstens().ShowDialog();
				break;
			case  B_SDK_CLOSE_DIALOG:
				VelroNoSdk.getInstens().CloseDialog();
				break;
			case  B_SDK_DOLOGOUT :
				VelroNoSdk.getInstens().doLogout();
				break;
			}
		}
	};
	
	PackageInfo pkg = null;
	public String versionName = "";
	/**
	 * IMEI and MAC hold the last values read by getUUID and stay empty until it runs.
	 */
	public String IMEI = "";
	public String MAC = "";
	private String strMainCamera = "";
	private String strCallBack = "";
	public String strImageFile = "";

	/**
	 * Returns main typed as Object, so the result is null until onCreate has run.
	 */
	public static Object rtnActivity() {
		return main;
	}

	public void showToast1(String _info){
	}
	
	
	/**
	 * Opens the URL with an ACTION_VIEW intent; startActivity throws ActivityNotFoundException if
	 * no installed app can view it.
	 */
	public void openWeb(String _url){
		Uri uri = Uri.parse(_url);
		Intent it = new Intent(Intent.ACTION_VIEW,uri);
		startActivity(it);
	}
	/**
	 * Drops the last three digits of the millisecond clock, which gives whole seconds as a string:
	 * 1234567890123 becomes "1234567890".
	 */
	public String getTimeData(){ 
		String _time=String.valueOf(System.currentTimeMillis());
		return _time.substring(0,_time.length()-3);
	}

	public void openWall() {
	}

	public void openHighScores() {
		
	}
	
	public void openSpringBlossoms() {
		unlockSpringBlossoms();
	}
	
	public static native int unlockSpringBlossoms();
	public static native int setHighScoreShow(boolean b);
	public static native int setShareShow(boolean b);
	
	/**
	 * Maps the VelroNo flag to an int: 0 when getIsNoPay is true, otherwise 1.
	 */
	public int getIsPay(){
		return VelroNo.getIsNoPay() ? 0 : 1;
	}
	
	/**
	 * The exit dialog is shown from mHandler's thread, and the app name travels under "name", the
	 * key the B_EIXT_DIALOG case reads.
	 */
	public void onExit(String _appname){
		Message msg=new Message();
		msg.what=B_EIXT_DIALOG;
		msg.getData().putString("name",_appname);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Builds "a-i-<device id>-m-<mac>-s-<serial>" from MyTools values. As a side effect it stores
	 * the device id and MAC in IMEI and MAC.
	 */
	public String getUUID(){
		StringBuffer _sb = new StringBuffer("a-");
		_sb.append("i-");
		IMEI=MyTools.getDeviceId();
		_sb.append(IMEI);
		_sb.append("-m-");
		MAC=MyTools.getMacAddress();
		_sb.append(MAC);
		_sb.append("-s-");
		_sb.append(MyTools.getSerial());
		return _sb.toString();
	}
	public void sendEvent(String event){}
	public void sendU3DEvent(String eventID,int length,String keys, String values){}
	public void sendLevel(int level, String result) {}
	
	public void UMenuStart(){
	}	
	
	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order, or an empty
	 * string when none is found or listing throws SocketException.
	 */
	public String getCurrentIP() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress=enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()&&inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return "";
	}
		
	public void openSharer(int indexent, String mesgtex){}
	public void shareWeibo(String _text,String _imgPath){}
	public void shareWeixin(String _text,String _imgPath){}
	public void shareOther(int _type, String _text,String _imgPath){}
	
	public void sendSMS(int _bytes,String _smsApi,String _smsText,String _info) {
		Message _msg = new Message();
		_msg.what=B_SEND_SMS_DIALOG;
		_msg.getData().putString("info",_info);
		mHandler.sendMessage(_msg);
	}
	
	public String getAppPath(){
		return this.getApplicationInfo().sourceDir;
	}
	
	/**
	 * Falls back to "0.1" when the package lookup throws NameNotFoundException.
	 */
	public String getVersionName() {
		String _version="0.1";
		try {
			PackageInfo _p = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
			_version = _p.versionName;
		} catch (NameNotFoundException e) {
		}
		return _version;
	}

	/**
	 * Returns the integer versionCode as text, or "0" when the lookup fails.
	 */
	public String getVersionCode() {
		String _version="0";
		try {
		PackageInfo _p = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
			_version = String.valueOf(_p.versionCode);
		} catch (NameNotFoundException e) {}
		return _version;
	}

	public String getDeviceModel() {
		return android.os.Build.MODEL;
	}

	public String getLocalArea() {
		return Locale.getDefault().getCountry();
	}

	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public String getOSVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public String getBundleID() {
		return getPackageName();
	}
	public void putAchievement(int id, String info){}
	public String getLocalString() {
		return Locale.getDefault().getLanguage();
	}

	public void openEmail(String _content) {
		MyTools.sendEmail("反馈", _content);
	}

	public void openAchievement() {}
	public void AppUpChecker() {}

	/**
	 * Wi-Fi is checked first, so it wins when both networks are connected. Any connected mobile
	 * network reports "GPRS", and "NONE" is returned otherwise.
	 */
	public String getNetWorkType() {
		String _netType = "NONE";
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobNetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (wifiNetInfo != null && wifiNetInfo.getState() == NetworkInfo.State.CONNECTED) {
			Log.d("getNetWorkType", "Current net type:  " + "WIFI.");
			_netType = "WIFI";
		} else if (mobNetInfo != null && mobNetInfo.getState() == NetworkInfo.State.CONNECTED) {
			Log.d("getNetWorkType", "Current net type:  " + "MOBILE.");
			_netType = "GPRS";
		} else {
			Log.e("getNetWorkType", "Current net type:  " + "NONE.");
		}
		return _netType;
	}
	public boolean blnIsMUCH;
	
	public void wrongRecord() {
		mHandler.sendEmptyMessage(B_WRONG_RECORD);
	}

	public void openSetting() {
		mHandler.sendEmptyMessage(B_OPEN_SETTING);
	}

	private final static byte SINA = 0, WEIXIN = 1, QQWB = 2;

	/**
	 * Order matters. main must be set before initVelroNo, which reads main's resources.
	 * VelroNoSdk.init must run before DiscernSdkInit, otherwise a null context reaches UcSdk.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		MyTools.init(this);
		main=this;
		MyTools.AppName=this.getResources().getString(R.string.app_name);
		TalkingDataGA.sPlatformType = 1;
		// The channel string is "APP_" plus the SDK name, which gives "APP_UC" with the single
		// SdkName entry; getInstens creates the singleton here if it does not exist yet.
		TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", "APP_" + VelroNoSdk.getInstens().SdkName[VelroNoSdk.mSdkID]);
		VelroNoSdk.getInstens().init(this);
		VelroNoSdk.getInstens().DiscernSdkInit();
		// Passing false keeps VelroNo debug mode off.
		initVelroNo(false);
	}

	public void onResume() {
		super.onResume();
		// Analytics sessions follow the activity lifecycle: they are opened here after
		// super.onResume and closed in onPause.
		MobclickAgent.onResume(this);
		TalkingDataGA.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		TalkingDataGA.onPause(this);
	}

	/**
	 * The process is killed after the VelroNo cleanup, so static state such as main and the
	 * VelroNoSdk singleton never carries over into a new activity.
	 */
	public void onDestroy() {
		super.onDestroy();
		VelroNo.onDestroy();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public boolean isShowDialog=false;
	
	/**
	 * Ignores the call while a dialog from this path is open. The flag is set here, before the
	 * message is even handled, and only the dialog's OK button clears it.
	 */
	public void showDialog(String _text, String _class, String _callback) {
		if(isShowDialog) return;
		isShowDialog=true;
		Message _msg = new Message();
		_msg.what = B_DIALOG;
		_msg.getData().putString("text",_text);
		_msg.getData().putString("class",_class);
		_msg.getData().putString("callback",_callback);
		mHandler.sendMessage(_msg);
	}
	
	/**
	 * Lets any thread request a toast. The text travels under "info", the key the B_SHOW_TOAST
	 * case reads.
	 */
	public void showToast(String _text) {
		Message _msg = new Message();
		_msg.what = B_SHOW_TOAST;
		_msg.getData().putString("info",_text);
		mHandler.sendMessage(_msg);
	}

	public void dialogCallback(String _class, String _callback) {}

	/**
	 * Overrides Context.getPackageName to return the application's packageName; getBundleID
	 * returns this value too.
	 */
	public String getPackageName() {
		return this.getApplicationInfo().packageName;
	}

	public String getDeviceLanguage() {
		return "zh";
	}

	public String getDeviceName() {
		return Build.BRAND;
	}

	/**
	 * Formats the current day as an eight-digit year, month and day string in the default time
	 * zone and locale.
	 */
	public String getTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(System.currentTimeMillis());
	}

	public void openAds() {}

	public void goneAds() {}

	/**
	 * True when the package manager knows the given package name, false when the lookup throws
	 * NameNotFoundException.
	 */
	private boolean getPackageInfo(String _package) {
		PackageInfo _pi = null;
		try {
			_pi = getPackageManager().getPackageInfo(_package, 0);
		} catch (NameNotFoundException e) {
		}
		return (_pi != null);
	}
		
	/**
	 * With isTest true, VelroNo debug mode is opened before init. The icon is decoded from main's
	 * resources, the SDK name passed is SdkName at mSdkID, and the listener's callbacks take no
	 * action.
	 */
	public void initVelroNo(boolean isTest){
		if(isTest){
			VelroNo.openDebug(this);
		}
		Bitmap _icon = BitmapFactory.decodeResource(main.getResources(), R.drawable.icon);
		VelroNo.init(this , VelroNoSdk.getInstens().SdkName[VelroNoSdk.mSdkID] , _icon, new VelroNo.LGListener<Byte>() {

			@Override
			public void onError(Exception error) {
				
			}

			@Override
			public void onSuccess(Byte result) {
				
			}

			@Override
			public void onCanceled() {
				
			}
		});
	}
	
	
	/**
	 * finish leads to onDestroy, which ends the process.
	 */
	public void exitApp() {
		this.finish();
	}

	public void showButton() {}
	
	public boolean GetIsMUCH(){
		return blnIsMUCH;
	}
	
	public void purchase(int _money) {
	}

	public void gemPurchased(int _money) {
	}
	
	public void directPurchased(int _idx, float _money) {
	}
	
	public static void KeyEvents(boolean success,int mType){
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    // Back is consumed on both press and release, so the framework never handles it. Only
	    // ACTION_DOWN starts the exit flow, so it runs once per press.
	    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	    	if(event.getAction()==KeyEvent.ACTION_DOWN){
	    		// On UC builds the UC SDK handles exit; any other SDK id shows the local exit
	    		// dialog.
	    		if(VelroNoSdk.mSdkID==VelroNoSdk.SdkID.ChinaUC.ordinal()){
	    			UcSdk.getInstens().ucSdkExit();
	    		}else{
	    			MyTools.exitDialog("提示");
	    		}
	    	}
	        return true;
	    }
	    return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Implemented in the cocos2dlua library loaded in the static block.
	 */
	public static native int initAndroidSdk(String sdkName);
	public static native int SetLogoNumber(int logo);
	public static native int setLogin(String key);
	public static native int PlatformDidSuccess(int number, String account, String sessionId);
	public static native int PaySuccess();
	public static native int PayFailed();
	public static native int paySuccess(int number);
	public static native int shareResult(int number);
	public static native int setLoginFailed();
	public static native int setUUID(String key);
	public static native int setPauseLogo(boolean paused);
	public static native int setEndDate(int  endType);
	public static native int deleteArchive();
	public static native int setBomb();

	/**
	 * availMem is in bytes. Shifting by 10 gives KiB, and integer division by 1024 gives whole
	 * MiB, so 3221225472 bytes yields 3072.0.
	 */
	public double availableMemory(){  
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);  
        ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();  
        am.getMemoryInfo(mInfo); 
        return (mInfo.availMem >>10)/1024;
    } 
	
	/**
	 * Queries only this process. Total private dirty memory is reported in kB and divided by 1024f
	 * to give MB with a fraction, so 51200 kB gives 50.0.
	 */
	public double usedMemory(){
        int currentPid = android.os.Process.myPid();  
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);  
        int pids[] = new int[1];  
        pids[0] = currentPid;  
        android.os.Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(pids);  
        return memoryInfo[0].getTotalPrivateDirty()/1024f;
	}
	
	public void JNIPlayer800SDK(int dataSize, String data){};
	/**
	 * Sends B_PLAY800_LOGIN, so the handler calls VelroNoSdk.LoginSdk, which starts the UC login.
	 */
	public void InitAndroidSdk(){
		mHandler.sendEmptyMessage(B_PLAY800_LOGIN);
	};
	public void PayAndroidSdk(int index, String roleInfo){
		Message _msg = new Message();
		_msg.what = B_PLAY800_PAY;
		_msg.getData().putInt("index",index);
		_msg.getData().putString("roleInfo", roleInfo);
		mHandler.sendMessage(_msg);
	}
	/**
	 * The keys "serverid" and "roleinfo" must match the ones the B_SDK_LOGINSERVER case reads.
	 */
	public void LoginServer(String _serverId , String _roleInfo){
		Message _msg = new Message();
		_msg.what = B_SDK_LOGINSERVER;
		_msg.getData().putString("serverid",_serverId);
		_msg.getData().putString("roleinfo", _roleInfo);
		mHandler.sendMessage(_msg);
	}
	/**
	 * The level is sent as a string because the B_SDK_NAME_LEVEL case reads it with getString, so
	 * 12 arrives as "12".
	 */
	public void GameRoleNameAndGameLevel(String _rolename,int _gameLevel){
		Message _msg = new Message();
		_msg.what = B_SDK_NAME_LEVEL;
		_msg.getData().putString("name",_rolename);
		_msg.getData().putString("level", String.valueOf(_gameLevel));
		mHandler.sendMessage(_msg);
	}
	/**
	 * Passes this activity to MyTools.getSign and hands that result to MyTools.getPublicKey.
	 */
	public String getKey(){
		return MyTools.getPublicKey(MyTools.getSign(this));
	}
	public void download(String url){
		openWeb(url);
	}
	/**
	 * This method and the two below only post a message; the SDK call itself runs on mHandler's
	 * thread.
	 */
	public void doLogout(){
		mHandler.sendEmptyMessage(B_SDK_DOLOGOUT);
	}
	public void ShowDialog(){
		mHandler.sendEmptyMessage(B_SDK_SHOW_DIALOG);
	}
	public void CloseDialog(){
		mHandler.sendEmptyMessage(B_SDK_CLOSE_DIALOG);
	}
}
