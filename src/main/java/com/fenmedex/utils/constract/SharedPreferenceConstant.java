/*
 * Holds the string keys under which the app stores values in SharedPreferences, grouped under the
 * existing headings. Each field is only a key name: readers and writers must use the same
 * constant, and changing a key's string leaves data saved under the old key unreachable. Most
 * fields are public static but not final, so they can be reassigned at runtime; only the
 * REPLAY_NUM_ keys and TOPIC_AREA_CHANGED are final.
 */
package com.fenmedex.utils.constract;

/**
 * shareedPercence 常量
 */
public class SharedPreferenceConstant {

    /**
     * 用户相关
     **/

    public static String TOKEN = "token";
    /**
     * The stored key is adShowCount, camelCase unlike the snake_case keys around it, so lookups
     * must go through the constant, not a retyped string.
     */
    public static String SHOW_AD_COUNT = "adShowCount";
    //用户手机号
    public static String USER_PHONE = "user_phone";
    //用户
    public static String USER_PSD = "user_psd";
    public static String USER_PRIVATE_PSD = "user_private_psd";
    //用户用户名 昵称
    public static String USER_NIKE_NAME = "user_nike_name";
    //真实姓名
    public static String TRUE_NAME = "true_name";
    //用户性别
    public static String USER_SEX = "user_sex";
    //用户头像
    public static String PORTRAIT_BLOCK = "portrait_block";
    //用户头像 根据分类
    public static String PORTRAIT_TOPIC = "portrait_topic";

    /**
     * A separate entry from the three REPLAY_NUM_ keys below; writing one never changes the
     * others.
     */
    public static String REPLAY = "replay";
    /**
     * Declared final, so it is a compile-time constant usable in switch cases and annotations,
     * unlike the non-final keys.
     */
    public static final String REPLAY_NUM_W = "replay_num_w";
    public static final String REPLAY_NUM_B = "replay_num_b";
    public static final String REPLAY_NUM_T = "replay_num_t";
    //自动播放
    public static String IS_AUDIOCHECK = "isAudioCheck";
    //客服聊天id
    public static String KEFU_CHATID = "kefu_chatId";

    /**
     * Distinct from NEWSERVE (new_reserve) further down; the _me suffix makes it a separate stored
     * value.
     */
    public static String NEWSERVE_ME = "new_reserve_me";
    /**
     * Field name and key differ: the key is securityToken, separate from TOKEN's token.
     */
    public static String INTERFACE_TOKEN = "securityToken";

    public static String HUNTER_DIALOG = "hunter_show_dialog";
    public static String HUNTER_DIALOG_CONTENT = "hunter_show_content";
    public static String HUNTER_GET_FREE_VIP = "hunter_show_get_free_vi";
    public static String HUNTER_AUDIO = "hunter_audio";


    /**
     * 首页相关
     */

    public static String UNREADMSG = "unread_msg";
    public static String MEMBER_ID = "member_id";

    //用户经纬度
    public static String LAT = "lat";
    /**
     * Paired with LAT. SharedPreferences throws ClassCastException if a key is read with a getter
     * of a different type than it was written with, so both must be read back as the type they
     * were saved as.
     */
    public static String LOT = "lot";
    //城市编码
    public static String LOCATECODE = "locatecode";
    //客户城市编码
    public static String CITYCODE = "citycode";
    /**
     * The _HOME and _TOPIC variants of CITYCODE and CITY are independent keys, so each can hold a
     * different city at the same time.
     */
    public static String CITYCODE_HOME = "citycode_home";
    public static String CITYCODE_TOPIC = "citycode_topic";
    public static String CITY = "city";
    public static String CITY_HOME = "city_home";
    public static String CITY_TOPIC = "city_topic";
    //是否新手
    public static String ISNEW = "isNew";


    public static String AREA = "area";
    //用户资料里的省、市、区
    public static String USERPROVINCE = "user_province";
    public static String USERCITY = "user_city";
    public static String USERAREA = "user_area";
    //是否显示手机号
    public static String SHOWPHONE = "showphone";

    public static String BIRTHDAY = "birthday";
    public static String IS_AGREE_PROTOCOL = "isAgreeProtocol";
    /**
     * 首页搜索关键词
     */
    public static String HOMESEARCHKEY = "homesearchkey";
    public static String MAPSEARCHKEY = "mapsearchkey";
    public static String HUNTERSEARCHKEY = "huntersearchkey";
    /**
     * The stored key is user_portrait; PORTRAIT_BLOCK and PORTRAIT_TOPIC are further independent
     * keys.
     */
    public static String FACEIMAGE = "user_portrait";
    public static String IS_GUARANTEE = "isGuarantee";
    public static String GUARANTEESTR = "guaranteeStr";
    public static String GUARANTEEAMOUNT = "guaranteeAmount";
    public static String INVITECODE = "inviteCode";
    public static String INVITETIME = "inviteTime";

    public static String IS_ISRANKING = "isRanking";


    /**
     * 向导页面
     */
    public static String IS_FIRST = "isfirst";

    public static String NEWSERVE = "new_reserve";
    /**
     * 新访客
     */

    public static String NEWVISITER = "new_visiter";
    /**
     * 用户登录
     */
    public static String IS_LOGIN = "islogin";

    /**
     * 用户是否设置支付密码
     */
    public static String ISSETPAYPSD = "isSetPayPsd";
    /**
     * 是否阅读过Epitome
     */
    public static String ISFIST_EPITOME = "isEntryEpitome";

    /**
     * Kept apart from ISFIST_EPITOME, so the two flags are set and cleared independently.
     */
    public static String ISFIST_EPITOME_USER = "isEntryEpitomeUser";
    /**
     * 是否显示 传播声趣免费领会员
     */
    public static String IS_COUPONMEMBER = "isCouponMember";
    /**
     * 是否显示搜搜电台
     */
    public static String ISVOICESOHU = "isVoiceSohu";
    /**
     * 笑果摇一摇是否显示粉丝会员
     */
    public static String IS_FANSMEMBER = "is_fansmember";
    /**
     * 声趣地图引导页面
     */
    public static String IS_MAP_GUIDE = "isShowMapGuide";
    /**
     * 不显示拍卖手续费警告
     */
    public static String ISNOSHOWAUCTIONSITEWARNING = "isNoShowWarning";

    /**
     * 个人中心圣诞节摇一摇
     */
    public static String IS_SHAKE = "is_shake";
    /**
     * 个人中心圣诞节弹出消息
     */
    public static String IS_PM = "is_pm";

    /**
     * 话题地理位置切换
     */
    public static final String TOPIC_AREA_CHANGED = "topic_area_changed";

}
