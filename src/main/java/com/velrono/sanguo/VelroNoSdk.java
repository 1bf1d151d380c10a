/*
 * Singleton that forwards the activity's SDK requests to UcSdk. init must store the activity
 * before DiscernSdkInit passes it on. mSdkID is fixed at ChinaUC's ordinal, 0, so SdkName[mSdkID]
 * yields "UC".
 */
package com.velrono.sanguo;

import android.app.Activity;

import com.velrono.uc.UcSdk;

public class VelroNoSdk {
	
	private static VelroNoSdk tgs=null;
	private Activity mContext=null;
	public static final int mSdkID=SdkID.ChinaUC.ordinal();
	public boolean IsPay;
	enum SdkID{ChinaUC};
	public String[] SdkName=new String[]{"UC"};
	
	private VelroNoSdk(){
		tgs=this;
	};
	
	/**
	 * Creates the instance lazily. The constructor itself assigns tgs, so the new object is the
	 * one returned.
	 */
	public static VelroNoSdk getInstens(){
		if(tgs==null)new VelroNoSdk();
		return tgs;
	}
	
	public void init(Activity context){
		mContext=context;
	}
	
	public void DiscernSdkInit(){
		UcSdk.getInstens().Init(mContext);
	}
	
	public void LoginSdk(){
		UcSdk.getInstens().Login();
	}
	
	public void DiscernSdkPay(int index,String roleInfo){
		UcSdk.getInstens().Pay(index, roleInfo);
	};
	
	public void LoginServer(String ServerId,String RoleInfo){
		UcSdk.getInstens().LoginServer(ServerId, RoleInfo);
	}
	
	public void GameRoleNameAndGameLevel(String RoleName,String GameLevel){
		
	}
	
	public void doLogout(){
		
	}
	
	public void ShowDialog(){
		UcSdk.getInstens().showDialog();
	}
	
	public void CloseDialog(){
		UcSdk.getInstens().closeDialog();
	}
	
}
