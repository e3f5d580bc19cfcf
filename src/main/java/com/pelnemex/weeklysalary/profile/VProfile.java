/*
 * Holds app-wide state in public static fields that any class reads and assigns directly: session
 * values, the auth status code, last location, sign-in counters, refresh flags, URL strings and
 * image file paths. Nothing guards concurrent access, and the values live only as long as the
 * process.
 */
package com.pelnemex.weeklysalary.profile;

public class VProfile {
    public static String Key = "";
    public static String CompanyID = "";
    public static String token = "";
    /**
     * Being an int with no initializer, it starts at 0, which in the codes listed here means in
     * progress rather than -1.
     */
    public static int AuthFlag;// -1 未认证 0 认证中 1认证通过 2认证失败
    public static String PAKAGE = "com.pelnemex.weeklysalary";
    public static String project = "";
    public static String AccountId = "";
    public static double lat = 0;//定位纬度
    public static double lon = 0;//定位经度
    public static boolean SignAreaGetted =false;//签到范围已经获取
    public static int signedRange = 0;//可用签到和签退次数
    public static String userName = "";//获取用户名
    public static String phoneNumber = "";//获取注册用户电话号码
    public static boolean shouldRefresh=false;//刷新工资表标识
    public static boolean resetGPSUpdate=false;//重置gps标识
    public static String registrationID ="";//注册极光标识

    /***********************范围接口************************/
    public static String PHOTO_URL_HOME = "";
    public static String URL_Home_1 = "";
    public static String URL_Home_2 = "";
    public static String URL_HOME_3 = "";
    /**
     * Static initializers run top to bottom once, so these values copy whatever URL_Home_1 or
     * URL_HOME_3 hold at that moment; assigning the home fields later leaves them unchanged.
     */
    public static String URL_Api_Code = "" + URL_Home_1;
    public static String URL_Api_reg = "" + URL_Home_1;
    public static String URL_Api_Token = "" + URL_Home_1;
    public static String URL_Api_Auth = "" + URL_HOME_3;
    public static String URL_Api_Guid = "" + URL_HOME_3;
    public static String URL_Agreement = "";

    /****************minshi************************/
    public static String URL_Api_User_CheckMGAppealPhone = "" + URL_Home_1;// 查询民工申诉电话
    public static String URL_Api_User_SetMGAppeal= "" + URL_Home_1;// 保存民工申诉
    public static String URL_Api_FindPassword= "" + URL_Home_1;// 找回密码
    public static String URL_Api_Upload= "";//上传文件
    public static String URL_Api_updataClient= "";//更新版本
    /**
     * Concatenated at initialization while URL_Home_1 is still empty, so its initial value is just
     * the op query text.
     */
    public static String URL_Api_User_Login= URL_Home_1+"op=UserLoginForApp";//登录
    public static String URL_Api_CheckUserPhoneForFindPwd= "";//找回密码时校验手机号
    /***********************App 文件路径************************/
    
    public static String filePathFront="";
    public static String filePathBack="";
    public static String filePathHead="";

}
