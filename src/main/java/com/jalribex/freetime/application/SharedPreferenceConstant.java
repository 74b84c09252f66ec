/*
 * String keys for small pieces of saved app state: login flags, user profile fields, city and
 * location codes, and unread or new-item counters. The class has no methods. Other code reads
 * these fields and uses their values as key strings. Changing a value changes the key itself, so
 * anything already saved under the old string is no longer found under the new one.
 */
package com.jalribex.freetime.application;

/**
 * 保存临时数据的shareperference的名称
 */
public class SharedPreferenceConstant {

	/**
	 * Only this key and the three REPLAY_NUM keys below are final. Every key further down is a
	 * plain public static field, so reassigning one at runtime changes the key for every later
	 * reader.
	 */
	public static final String TOPIC_AREA_CHANGED = "topic_area_changed";

	/**
	 * Three keys that share the replay_num prefix and differ only in the T, W and B suffix.
	 */
	public static final String REPLAY_NUM_T = "replay_num_t";
	public static final String REPLAY_NUM_W = "replay_num_w";
	public static final String REPLAY_NUM_B = "replay_num_b";

	// 是否已登陆
	public static String IS_LOGIN = "islogin";
	//是否第一次登陆
	public static String IS_FIRST = "isfirst";
	// 存储用户手机号
	public static String USER_PHONE = "user_phone";
	// 存储密码
	public static String USER_PSD = "user_psd";
	// 存储用户昵称
	public static String USER_NIKE_NAME = "user_nike_name";
	/**
	 * The birthday key has no comment of its own and sits with the other user profile keys.
	 */
	public static String BIRTHDAY = "birthday";
	// 存储用户token
	public static String TOKEN = "token";
	// 存储邀请码
	public static String INVITECODE = "inviteCode";
	//邀请次数
	public static String INVITETIME = "inviteTime";
	// 存储用户id
	public static String MEMBER_ID = "member_id";
	// 存储用户头像
	public static String FACEIMAGE = "user_portrait";
	// 存储性别状态
	public static String USER_SEX = "user_sex";
	// 存储是否显示手机号状态
	public static String SHOWPHONE = "showphone";
	// 摇一摇
	public static String IS_SHAKE = "is_shake";
	// 存储城市名字
	public static String CITY = "city";
	// 更改城市后存储返回死单界面的城市名字
	public static String CITY_HOME = "city_home";
	// 更改城市后存储返回话题广场的城市名字
	public static String CITY_TOPIC = "city_topic";
	/**
	 * LOT and LAT sit among the city keys. Their string values are the field names in lower case.
	 */
	public static String LOT = "lot";
	public static String LAT = "lat";
	// 存储城市码
	public static String CITYCODE = "citycode";
	//没选择城市时的定位城市码
	public static String LOCATECODE = "locatecode";
	// 更改城市后存储返回死单界面的城市码
	public static String CITYCODE_HOME = "citycode_home";
	//更改城市后缓存话题广场的城市码
	public static String CITYCODE_TOPIC = "citycode_topic";
	// 存储区域名字
	public static String AREA = "area";
	// 未读消息数
	public static String UNREADMSG = "unread_msg";
	// 最近访客数
	public static String NEWVISITER = "new_visiter";
	// 最新约拍数
	public static String NEWSERVE = "new_reserve";
	// 最新约拍数
	public static String NEWSERVE_ME = "new_reserve_me";
	// 最新评论数
	public static String REPLAY = "replay";
	//提交报名用
	public static String TRUE_NAME = "true_name";
	//肖像插入用
	public static String PORTRAIT_BLOCK = "portrait_block";
	/**
	 * Companion to PORTRAIT_BLOCK above, with a topic suffix in place of block.
	 */
	public static String PORTRAIT_TOPIC = "portrait_topic";
	//是否是担保支付
	public static String IS_GUARANTEE = "isGuarantee";
	/**
	 * Last key. Like most keys here, it is not final.
	 */
	public static String HUNTER_AUDIO = "hunter_audio";
}
