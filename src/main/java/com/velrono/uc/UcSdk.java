/*
 * Connects the game activity to UCGameSDK. Init stores the activity, registers a logout listener
 * and starts SDK initialisation behind a progress dialog. Login opens the SDK login. On success it
 * keeps the session id, adds the float button, shows a wait dialog and hands a JSON login payload
 * to VelroNoActivity.setLogin. LoginServer and Pay then read role JSON from the game to report the
 * chosen zone and start payments. Every method uses mContext, so Init must run first.
 */
package com.velrono.uc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.velrono.sanguo.MyTools;
import com.velrono.sanguo.VelroNoActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UcSdk {

	/**
	 * Holds the single instance; it is filled in by the constructor, not by getInstens.
	 */
	private static UcSdk uc = null;
	private Activity mContext = null;
	private String uid;

	private UcSdk() {
		// The constructor publishes itself here, which is why getInstens can drop the result of
		// its new expression.
		uc = this;
	}

	public static UcSdk getInstens() {
		if (null == uc)
			new UcSdk();

		return uc;
	}

	public static final String	SDKNAME		= "uc";												// SDK对接平台名称
	public static int			cpId		= 37287;												// 项目id
	public static int			gameId		= 539118;											// 游戏id

	public static int			serverId	= 2956;												// 正式区id
	public static boolean		debugMode	= false;											// 是否调试模式

	/**
	 * Each row holds a label, a price, a count and an item code. Pay reads only column 1, so index
	 * 6 gives an amount of 25.0.
	 */
	private final String		propItem[][] = { { "购买100元宝", "10", "100", "velrono_sanguo_0001" }, 
												{ "购买300元宝", "30", "300", "velrono_sanguo_0002" },
												{ "购买1000元宝", "100", "1000", "velrono_sanguo_0003" },
												{ "购买2000元宝", "200", "2000", "velrono_sanguo_0004" },
												{ "购买5000元宝", "500", "5000", "velrono_sanguo_0005" },
												{ "购买10000元宝", "1000", "10000","velrono_sanguo_0006" }, 
												{ "超值消费卡", "25", "250", "velrono_sanguo_0007" } };

	/**
	 * Also re-entered from SDK callbacks on codes -10 and -100. Each re-entry opens a new dialog
	 * and registers the logout listener again.
	 */
	public void Init(Activity _context) {
		mContext = _context;

		VelroNoActivity.initAndroidSdk(SDKNAME);
		VelroNoActivity.SetLogoNumber(2);
		
		// This dialog is local and is closed only by the initSDK callback, so the screen stays
		// blocked until the SDK answers.
		final ProgressDialog dialog = ProgressDialog.show(mContext, "", "正在初始化", true);
		dialog.setCancelable(false);

		try {
			UCGameSDK.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>() {
				@Override
				public void callback(int statuscode, String msg) {
					String s = "游戏接收到用户退出通知。" + msg + statuscode;
					Log.e("UCGameSDK", s);

					// Status -10 restarts Init, -11 reopens login, 0 removes the float button
					// before logging in again, and -2 logs out. Other codes only get logged.
					if (statuscode == -10)
						Init(mContext);
					if (statuscode == -11)
						Login();
					if (statuscode == 0) {
						ucSdkDestoryFloatButton();
						Login();
					}
					if (statuscode == -2) {
						ucSdkLogout();
					}
				}
			});
		} catch (UCCallbackListenerNullException e) {

		}

		try {

			GameParamInfo gpi = new GameParamInfo();
			gpi.setCpId(cpId);
			gpi.setGameId(gameId);
			gpi.setServerId(serverId);
			gpi.setFeatureSwitch(new FeatureSwitch(true, false));
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
			// The application context is passed here rather than the activity. The activity is
			// still used later for login, payment and the float button.
			UCGameSDK.defaultSDK().initSDK(mContext.getApplicationContext(),
					UCLogLevel.DEBUG, debugMode, gpi,
					new UCCallbackListener<String>() {
						// 成功获取此状态码时表示已完成SDK初始化请求
						// 具体成功后的状态码、msg、data参考SDK接入文档动态库结构类型//
						@Override
						public void callback(int code, String msg) {
							// Dismissed before the switch, so a -100 retry's new dialog is the
							// only one left showing.
							dialog.dismiss();
							switch (code) {
							case -100:
								// 初始化失败，重新初始化
								Init(mContext);
								break;
							default:
								break;
							}

						}
					});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void Login() {
		try {
			UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
				@Override
				public void callback(int code, String msg) {
					if (code == 0) {
						MyTools.showToast("登录成功！");
						// 建议在收到登录成功消息后显示“进入游戏”button,
						// 在游戏中适当位置调用showFloatButton()
						uid = UCGameSDK.defaultSDK().getSid();
						// Both calls post to the UI thread, so the button is created before it is
						// shown.
						ucSdkCreateFloatButton();
						ucSdkShowFloatButton();
						// This wait dialog stays open until closeDialog is called.
						showDialog();
						loginGameServer();
					} else if (code == -10) {
						// Code -10 triggers a fresh Init, -600 is ignored silently, and any other
						// non-zero code shows a failure toast.
						Init(mContext);
					} else if(code == -600){
						// 用户关闭登录界面，不提示
					} else {
						MyTools.showToast("登录失败");
					}
				}
			};
			UCGameSDK.defaultSDK().login(mContext, loginCallbackListener);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}

  /**
   * With the fields as declared, this builds
   * {"sdk":"uc","appid":"539118","uid":<sid>,"gameId":"539118","channelId":"0","debug":"1","serverId":"2956"}.
   * "debug" is "1" whenever debugMode is false.
   */
  public void loginGameServer(){
	  
	  JSONObject _js = new JSONObject();
	  try {
		  	// uid sid
			_js.put("sdk", SDKNAME);
			_js.put("appid", String.valueOf(gameId));
			_js.put("uid", uid);
			_js.put("gameId", String.valueOf(gameId));
			_js.put("channelId", "0");
			_js.put("debug", debugMode?"0":"1");
			_js.put("serverId", String.valueOf(serverId));
			VelroNoActivity.setLogin(_js.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
  }	
	/**
	 * The roleInfo argument carries a JSON string with serverName, roleId, roleName, roleLevel
	 * and serverId. Any failure is printed. If it fails after notifyZone, submitExtendData is
	 * skipped.
	 */
	public void LoginServer(String serverId, String roleInfo) {

		try {
			JSONObject jsonExData = new JSONObject(roleInfo);
			
			// The zone is reported first. userData below repeats the same role fields for
			// submitExtendData.
			UCGameSDK.defaultSDK().notifyZone(jsonExData.getString("serverName"), jsonExData.getString("roleId"), jsonExData.getString("roleName"));
			JSONObject userData = new JSONObject();
			
			userData.put("roleId", jsonExData.getString("roleId"));
			userData.put("roleName", jsonExData.getString("roleName"));
			userData.put("roleLevel", jsonExData.getString("roleLevel"));
			// serverId must be numeric text, for example "12" becomes the integer 12.
			userData.put("zoneId", Integer.parseInt(jsonExData.getString("serverId")));
			userData.put("zoneName", jsonExData.getString("serverName"));
			
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", userData);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void RoleNameAndLevel(String playerName, String jsonExData) {
	}

	/**
	 * Works on the dialog field set by showDialog, not on the local dialog in Init. The null check
	 * runs on the UI thread with the dismiss, after any show posted before it.
	 */
	public void closeDialog() {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}
		});
	}

	public void showDialog() {

		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The field keeps only the latest dialog, so closeDialog dismisses just that one.
				dialog = ProgressDialog.show(mContext, "", "请稍候...", true);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setCancelable(false);
			}
		});
	}

	/**
	 * Shared by showDialog and closeDialog. Both touch it only inside runnables on the UI thread.
	 */
	ProgressDialog dialog = null;

	/**
	 * The roleInfo argument is a JSON string that must hold serverId, roleId, roleName,
	 * serverName and an integer lv. A missing key throws JSONException, which is printed, and no
	 * payment starts.
	 */
	public void Pay(int index, String roleInfo) {

		Log.i("充值", "index = " + index + ",roleInfo = " + roleInfo);
		try {
			JSONObject UserInfo = new JSONObject(roleInfo);
			PaymentInfo pInfo = new PaymentInfo();
			// For a role serverId of "5" this gives "a_539118__s_5". The payment's own server id
			// below comes from the static serverId instead.
			String str = "a_" + gameId + "__s_"
					+ UserInfo.getString("serverId");
			pInfo.setCustomInfo(str);
			pInfo.setServerId(serverId);
			pInfo.setRoleId(UserInfo.getString("roleId"));
			pInfo.setRoleName(UserInfo.getString("roleName"));
			pInfo.setGrade(String.valueOf(UserInfo.getInt("lv")));
			pInfo.setNotifyUrl(UserInfo.getString("serverName"));
			// The index must be between 0 and 6. Any other value throws
			// ArrayIndexOutOfBoundsException, which the JSONException handler does not catch. For
			// example, "100" becomes 100.0.
			pInfo.setAmount(Float.valueOf(propItem[index][1]));

			try {
				UCGameSDK.defaultSDK().pay(mContext, pInfo, payResultListener);
			} catch (UCCallbackListenerNullException e) {

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
		@Override
		public void callback(int statudcode, OrderInfo orderInfo) {

		}
	};

	/**
	 * Called from the logout listener on status -2.
	 */
	private void ucSdkLogout() {
		try {
			// 注销用户切换账号
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
		}
	}

	private void ucSdkCreateFloatButton() {

		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// 创建悬浮按钮
					UCGameSDK.defaultSDK().createFloatButton(mContext,
							new UCCallbackListener<String>() {
								@Override
								public void callback(int statuscode, String data) {
									Log.d("SelectServerActivity`floatButton Callback", "statusCode == " + statuscode + "  data == " + data);
								}
							});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void ucSdkShowFloatButton() {

		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().showFloatButton(mContext, 100, 50,
							true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void ucSdkDestoryFloatButton() {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Posted to the UI thread like the create and show calls.
				UCGameSDK.defaultSDK().destoryFloatButton(mContext);
			}
		});
	}

	public void ucSdkExit() {
		UCGameSDK.defaultSDK().exitSDK(mContext,
				new UCCallbackListener<String>() {
					@Override
					public void callback(int statusCode, String data) {
						// 此处游戏中根据实际需求完成关闭整个应用的必须操作
						if (-703 == statusCode) {
							// 继续游戏
						} else if (-702 == statusCode) {
							Log.e("UCGameSDK", "退出SDK");
							ucSdkDestoryFloatButton();
							System.exit(0);
						}
					}
				});

	}

}
