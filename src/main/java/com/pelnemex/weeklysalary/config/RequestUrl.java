/*
 * Builds the relative request paths for a single service endpoint by appending each call name as
 * the name query value to BASE_REQUEST, giving strings such as "v1/Service/do?name=signin". Every
 * field is static and non-final. Each ACTION_ string is joined once, during class initialization,
 * from the values its parts hold at that moment.
 */
package com.pelnemex.weeklysalary.config;

public class RequestUrl {

    /**
     * It has no leading slash, so joined to a base ending in '/', such as Config's NORMOL_IP, it
     * resolves under that base's api/ path.
     */
    public static String BASE_REQUEST = "v1/Service/do?name=";

    /**
     * The names are placed after name= without URL encoding; the ones declared here contain only
     * letters and dots, which need none.
     */
    public static String APPSETTING_ENUM = "appsettings";
    public static String REGISTER_ENUM = "signup";
    public static String CODE_ENUM = "cellphone.send";
    public static String LOGIN_ENUM = "signin";
    public static String BASE_INFO_ENUM = "base.config";
    public static String OVERTIME_APPLY_ENUM = "overtime.apply";
    public static String CLOCK_CONFIG_ENUM = "clock.config";
    public static String WORKHOURDAILY_ENUM = "workhour.daily";
    public static String WORKHOURDETAIL_ENUM = "workhour.detail";
    public static String EMPLOYEECOMPANYINFO_ENUM = "employee.companyInfo";
    public static String DIMISSION_ENUM = "dimission";
    public static String CLOCK_INFO_ENUM = "clock.info";
    public static String CLOCK_MONTH_ENUM = "clock.monthlyInfo";
    public static String CLOCK_ENUM = "clock";
    public static String ACCOUNT_ENUM = "account";
    public static String WITHDRAW_ENUM = "withdraw";
    public static String WITHDRAW_HISTORY_ENUM = "withdraw.history";
    public static String BANKCARD_LIST = "bankcard.list";
    public static String BANKCARD_BIND = "bankcard.bind";
    public static String BANKCARD_UNBIND = "bankcard.unbind";
    public static String CLOCK_APPLY = "clock.apply";
    public static String WEEKLY_SALARY_ENUM = "weekly.salary";
    public static String MESSAGE = "message";
    public static String CONTRACT_MICROCONTRACTORDER_BUY = "contract.microcontractorder.buy";
    public static String RATE = "rate";

    /**
     * Built once when the class loads, so reassigning BASE_REQUEST or a name field later leaves
     * this value unchanged, and a changed name has to be rebuilt here too. The parts must stay
     * declared above, because Java rejects a forward reference by simple name in a static field
     * initializer.
     */
    public static String ACTION_CONTRACT_MICROCONTRACTORDER_BUY = BASE_REQUEST + CONTRACT_MICROCONTRACTORDER_BUY;

    public static String ACTION_REGISTER = BASE_REQUEST + REGISTER_ENUM;

    public static String ACTION_CODE = BASE_REQUEST + CODE_ENUM;

    public static String ACTION_LOGIN = BASE_REQUEST + LOGIN_ENUM;

    public static String ACTION_BASE_INFO = BASE_REQUEST + BASE_INFO_ENUM;

    public static String ACTION_APPSETTING = BASE_REQUEST + APPSETTING_ENUM;

    public static String ACTION_OVERTIME_APPLY = BASE_REQUEST + OVERTIME_APPLY_ENUM;

    public static String ACTION_CLOCK_CONFIG = BASE_REQUEST + CLOCK_CONFIG_ENUM;

    public static String ACTION_WORKHOURDAILY_ENUM = BASE_REQUEST + WORKHOURDAILY_ENUM;

    public static String ACTION_WORKHOURDETAIL_ENUM = BASE_REQUEST + WORKHOURDETAIL_ENUM;

    public static String ACTION_EMPLOYEECOMPANYINFO_ENUM = BASE_REQUEST + EMPLOYEECOMPANYINFO_ENUM;

    public static String ACTION_DIMISSION_ENUM = BASE_REQUEST + DIMISSION_ENUM;

    public static String ACTION_CLOCK_INFO = BASE_REQUEST + CLOCK_INFO_ENUM;

    public static String ACTION_CLOCK_MONTH = BASE_REQUEST + CLOCK_MONTH_ENUM;

    /**
     * This ends in "clock" alone and is distinct from ACTION_CLOCK_INFO ("clock.info"),
     * ACTION_CLOCK_MONTH ("clock.monthlyInfo") and ACTION_CLOCK_APPLY ("clock.apply").
     */
    public static String ACTION_CLOCK = BASE_REQUEST + CLOCK_ENUM;

    public static String ACTION_ACCOUNT_ENUM = BASE_REQUEST + ACCOUNT_ENUM;

    public static String ACTION_WITHDRAW_ENUM = BASE_REQUEST + WITHDRAW_ENUM;

    public static String ACTION_WITHDRAW_HISTORY_ENUM = BASE_REQUEST + WITHDRAW_HISTORY_ENUM;

    public static String ACTION_BANKCARD_LIST = BASE_REQUEST + BANKCARD_LIST;

    public static String ACTION_BANKCARD_BIND = BASE_REQUEST + BANKCARD_BIND;

    public static String ACTION_BANKCARD_UNBIND = BASE_REQUEST + BANKCARD_UNBIND;

    public static String ACTION_CLOCK_APPLY = BASE_REQUEST + CLOCK_APPLY;

    public static String ACTION_WEEKLY_SALARY = BASE_REQUEST + WEEKLY_SALARY_ENUM;

    public static String ACTION_MESSAGE = BASE_REQUEST + MESSAGE;

    public static String ACTION_RATE = BASE_REQUEST + RATE;
}
