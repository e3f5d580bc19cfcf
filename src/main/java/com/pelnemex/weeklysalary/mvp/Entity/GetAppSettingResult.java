package com.pelnemex.weeklysalary.mvp.Entity;

import com.pelnemex.weeklysalary.mvp.model.BaseDmrResultBean;

import java.util.List;

/**
 * App settings result. ANDROID_APP and CONTACT_CONFIG are strings holding JSON text, which the
 * callers parse themselves; CONTACT_CONFIG parses to ContactConfig.
 */
public class GetAppSettingResult extends BaseDmrResultBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String ANDROID_APP;
        private String CONTACT_CONFIG;
        private String USER_REGISTER_AGREEMENT;
        private String PLATFORM_SALARY_RATE;

        public String getANDROID_APP() {
            return ANDROID_APP;
        }

        public String getCONTACT_CONFIG() {
            return CONTACT_CONFIG;
        }

        public String getUSER_REGISTER_AGREEMENT() {
            return USER_REGISTER_AGREEMENT;
        }

        public String getPLATFORM_SALARY_RATE() {
            return PLATFORM_SALARY_RATE;
        }
    }

    /**
     * Service contacts: working time text and lists of phone numbers, WeChat and QQ ids.
     */
    public static class ContactConfig {
        private String time;
        private List<String> phone;
        private List<String> wx;
        private List<String> qq;

        public String getTime() {
            return time;
        }

        public List<String> getPhone() {
            return phone;
        }

        public List<String> getWx() {
            return wx;
        }

        public List<String> getQq() {
            return qq;
        }
    }
}
