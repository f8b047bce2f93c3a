package com.smart.util;

/** 
 * 类说明：偏好设置key
 */
public class Prefkey {

	/**用户uid*/
	public static final String USER_ID = "uid";
	/**用户token*/
	public static final String USER_TOKEN = "userToken";
	/**用户头像*/
	public static final String USER_HEAD_IMAGE = "userImage";
	/**用户昵称*/
	public static final String USER_NAME = "userName";
	
	/**渠道信息*/
	public static final String CHANNEL_ID = "TD_CHANNEL_ID";
	/**版本信息*/
	public static final String VERSION_NAME = "VERSION_NAME";
	/**推荐游戏id*/
	public static final String RECOMMEND_GAME_ID = "recommendGameId"; 
	/**登录密码*/
	public static final String LOGIN_PASSWD = "loginPasswd"; 
	/**已匹配的游戏ids*/
	public static final String MATCHED_GAME_ID = "match_gameids";
	/**登录方式*/
	public static final String LOGIN_TYPE = "loginType";
	
	/**分享id*/
	public static final String SHARE_ID = "shareId";
	/**分享类型id*/
	public static final String SHARE_TYPE_ID = "shareTypeId";
	/**ip*/
	public static final String IP = "ip";
	
	/**声音*/
	public static final String SOUND = "sound";
	/**震动*/
	public static final String VIBERATE = "viberate";
	/** 守护用户信息*/
	public static final String GUIDER_USER_INFO = "guiderUserInfo";
	/** 守护个人二维码*/
	public static final String GUIDER_PERSONAL_QR = "guiderPersonalQr";
	/**守护主播数据*/
	public static final String GUIDER_PLAYER = "guiderPlayer";
	/**普通登录账号*/
	public static final String NORMAL_LOGIN_ACCOUNT = "normalLoginAccount";
	/**昵称*/
	public static final String NICK_NAME = "nickName";
	/**守护游戏区*/
	public static final String GUIDER_GAME_AREA = "guiderGameArea";
	/**欢迎语*/
	public static final String WELCOME_MSG = "welcomeMsg";
	/**评价地址*/
	public static final String APPRAISE_URL = "appraiseUrl";
	/**硬件固件版本*/
	public static final String FIRMWARE_VERSION = "firmwareversion";
	/**充电状态*/
	public static final String CHONG_DIAN = "chongDian";
	/**养生状态*/
	public static final String YANGSHENG = "yangSheng";
	 
	
	//第三方登录
	/**第三方登录unionid*/
	public static final String THIRD_UNIONID = "thirdUnionId";
	/**第三方登录image*/
	public static final String THIRD_IMAGE = "thirdImage";
	/**第三方登录昵称*/
	public static final String THIRD_NICKNAME = "thirdNickname";
	/** mac地址*/
	public static final String MAC = "mac";
	/** 纬度*/
	public static final String LATITUDE = "latitude";
	/** 经度*/
	public static final String LONGITUDE = "longitude";
	/** 省份*/
	public static final String PROVINCE = "province";
	/** 城市*/
	public static final String CITY = "city";
	/**新浪openId*/
	public static final String SINA_OPEN_ID = "sinaOpenId";
	/**新浪昵称*/
	public static final String SINA_NICK_NAME = "sinaNickName";
	/**wx昵称*/
	public static final String WX_NICK_NAME = "wxNickName";
	/**qq昵称*/
	public static final String QQ_NICK_NAME = "qqNickName";
	/**wx openId*/
	public static final String WX_OPEN_ID = "wxOpenId";
	/**qq openId*/
	public static final String QQ_OPEN_ID = "qqOpenId";
	/**微信voke类型*/
	public static final String WX_VOKE_TYPE = "wxvoketype";
}
