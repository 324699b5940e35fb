/*
 * Data holder for a user account, covering identity, credentials, lock and login state, user type,
 * and the local flags rememberPwd and autoLogin. All fields are public and unchecked. Unlike the
 * other records it does not implement Serializable, so it cannot pass through Java serialization
 * as it stands.
 */
package com.peltenor.mobilecampus.notice.utils;

public class User {
	public String UserID;
	public String ZGH;
	public String UserName;
	public String Password;
	public String NickName;
	public String Email;
	public String EmailPwd;
	public boolean IsLock;
	/**
	 * An int defaulting to 0, like FirstLogin and UserType, so an unset value reads as 0.
	 */
	public int LoginStatus;
	public int FirstLogin;//是否第一次登陆
	public String Creator;
	public String CreationDate;
	public String Modifier;
	public String ModifiedDate;
	public String ReceiveEmailTime;
	public String xm;
	public String bmmc;
	public int UserType;//用户类型
	public int _totals;
	public String LoginName;
	public String SystemListName;
	public String SystemListID;
	public String DataSendUserName;
	/**切换的角色用户名*/
	public String SwitchUserName;
	/**
	 * Both flags default to false until set.
	 */
	public boolean rememberPwd;
	public boolean autoLogin;
	public enum InterfaceName{
		UserInfoService,
		Insert,
		Update,
		Delete,
		GetByUserID,
		GetByLoginName,
    	DeleteByUserID,
    	GetAll,
    	GetPage,
    	SetLock,
    	ResetPWD,
    	EditPwd,
    	InsertUpdateBatch,
    	GetCommonAll,
    	GetCommonPage,
    	GetPageByNoZGH,
    	BatchDeleteByIDs,
    	Login4Simple
   	};
   	
   	
}
