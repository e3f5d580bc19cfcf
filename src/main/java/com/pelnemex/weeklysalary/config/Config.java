/*
 * Holds process-wide settings as static fields: server base addresses, cache limits, and mutable
 * session state such as the logged-in user, fetched configuration objects, tokens and flags, which
 * start null, empty or at a default. The memory cache limit is a quarter of maxMemory cast to int,
 * for example 64 MB for a 256 MB heap. The disk limit is fixed at 40 MB (41,943,040 bytes).
 */
package com.pelnemex.weeklysalary.config;

import com.pelnemex.weeklysalary.mvp.Entity.BaseConfigDTO;
import com.pelnemex.weeklysalary.mvp.Entity.EmployeeInfoDTO;
import com.pelnemex.weeklysalary.mvp.Entity.GetAppSettingResult;
import com.pelnemex.weeklysalary.mvp.Entity.GetClockConfigResult;

import java.util.ArrayList;
import java.util.Map;

public class Config {

    /**
     * It is not final, so any code can change it; getUrl and getWebUrl read it, but each returns
     * the same value from both branches.
     */
    public static boolean IS_DEBUG = true;
    /**
     * 最大可用内存
     */
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    /**
     * 最大内存缓存容量
     */
    public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;
    /**
     * 硬盘缓存最大容量
     */
    public static final int MAX_DISK_CACHE_SIZE = 1024 * 1024 * 40;
    public static String MYTAG = "Time_Salary";

    //测试服务器
    public static final String DEBUG_IP = "https://api.test-server.example/api/";
    public static final String DEBUG_WEB_IP = "http://203.0.113.10:4050";
    //正式服务器
    public static final String NORMOL_IP = "https://api.app-server.example/api/";
    public static final String NORMOL_WEB_IP = "https://api.app-server.example";
    //用户信息保存
    public static EmployeeInfoDTO userInfo = null;
    /**
     * These configuration objects stay null until something assigns them, so every reader has to
     * handle null before that happens.
     */
    public static BaseConfigDTO baseConfigDTO = null;
    public static GetAppSettingResult appSettingEntity = null;
    public static GetClockConfigResult clockConfig = null;
    public static String USER_KEY = "";
    public static String IMAGE_URL = "res://com.pelnemex.weeklysalary/";
    public static String deviceToken = "";
    public static String TIMEMICRO_DEVICETOKEN = "";

    //判断网络
    public static boolean isNetWorkAvailable = true;

    public static boolean isForgount = true;
    public static String DespoitUrl = "https://www.omniexplorer.info/tx/";
    public static String DespoitUrl_address = "https://www.omniexplorer.info/address/";

    //    注册填写邀请码
    public static String REF_CODE = "111111";
    public static String IMEI = "";
    public static String form = "##.####";
    public static String fromActivity = "";
    public static String BUSINESS_KEY = "YOUR_BUSINESS_KEY";
    public static String BUSINESS_NUMBER = "123";

    public static boolean isUpLoadContacted = false;

    public static float CERTIFIEDMERCHANT_SECURITYDEPOSIT= 5000;
    //商家授信额度
    public static float AvailableCredit= 2000;
    public static float AllCredit= 2000;

    /**
     * Three levels of nesting: a list of maps whose values are lists of maps, whose values are
     * lists of strings; it has no initializer, so it starts null.
     */
    public static ArrayList<Map<String, ArrayList<Map<String, ArrayList<String>>>>> AreaInfo;

    public static int accuracy = 8;

    public static String PayCallBackUrl = "http://thisAppPayFinished.com";
    public static String PayCallBackUrl2 = "http://thisapppayfinished.com";

    public static double OCR_THRESHOLD = 0.3;

    public static long timeDiff = 0L;

    /**
     * Both branches return the base URL from the system property weeklysalary.api when it is set
     * (e.g. "http://127.0.0.1:8080/api/" for a local server), else the production NORMOL_IP, so
     * IS_DEBUG has no effect here and DEBUG_IP is never used.
     */
    public static String getUrl(){
        if(IS_DEBUG){
            return System.getProperty("weeklysalary.api", NORMOL_IP);
        }else{
            return System.getProperty("weeklysalary.api", NORMOL_IP);
        }
    }

    /**
     * Unlike getUrl, this method has no system property override, so the web base is NORMOL_WEB_IP
     * whatever IS_DEBUG holds.
     */
    public static String getWebUrl(){
        if(IS_DEBUG){
            return NORMOL_WEB_IP;
        }else{
            return NORMOL_WEB_IP;
        }
    }


}
