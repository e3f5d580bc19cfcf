/*
 * Sends the clock-related requests for one screen and hands each outcome to an IClockView. The
 * requests cover the clock settings, one day's records, a clock action, one month's records and
 * the accumulated weekly salary. Each public method posts its request bean as JSON through
 * VolleyUtil.getCommonPost on the application's shared queue, using a no-sign header, to the
 * configured base URL plus an action path. The callbacks parse the reply with Gson and report
 * success only when respCode is "0". Failures, timeouts and parse errors all reach the same view
 * method with false and a message, and responses that arrive after onDestroy are dropped.
 */
package com.pelnemex.weeklysalary.mvp.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.pelnemex.weeklysalary.application.MyApplication;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.Entity.GetClockConfigResult;
import com.pelnemex.weeklysalary.mvp.Entity.GetSalaryResult;
import com.pelnemex.weeklysalary.mvp.Entity.MonthClockResult;
import com.pelnemex.weeklysalary.mvp.Entity.OneDayClockInfoResult;
import com.pelnemex.weeklysalary.mvp.base.BasePresenter;
import com.pelnemex.weeklysalary.mvp.model.BaseDmrAuthPostBean;
import com.pelnemex.weeklysalary.mvp.model.ClockPostBean;
import com.pelnemex.weeklysalary.mvp.model.MonthClockPostBean;
import com.pelnemex.weeklysalary.mvp.model.OneDayClockInfoPostBean;
import com.pelnemex.weeklysalary.mvp.view.IClockView;
import com.pelnemex.weeklysalary.utils.HeaderUtil;
import com.pelnemex.weeklysalary.utils.VolleyUtil;

import java.util.Map;

/**
 * Each callback reads the view field when its response arrives, not a copy taken when the request
 * was sent, so clearing the field stops every pending report.
 */
public class ClockPresenter extends BasePresenter {

    /**
     * Set once in the constructor and nulled by onDestroy. Every callback checks it for null right
     * before use because a response can outlive the screen.
     */
    private IClockView iClockView;

    public ClockPresenter(IClockView iClockView) {
        // The view must be non-null because its context is read before the field is assigned. That
        // context is handed to BasePresenter and used as mContext for every request.
        super(iClockView.getmContext());
        this.iClockView = iClockView;
    }

    /**
     * 获取打卡配置信息
     */
    public void getClockConfig(final BaseDmrAuthPostBean entity, String tag) {
        // The URL is the base from Config.getUrl() with the action path appended, and the caller's
        // tag is passed through unchanged. The anonymous VolleyResponse supplies the request body
        // and headers and also receives the outcome.
        VolleyUtil.getCommonPost(mContext, tag, Config.getUrl() + RequestUrl.ACTION_CLOCK_CONFIG, new VolleyUtil.VolleyResponse() {
            @Override
            public void onSuccess(String result) {
                Log.e("ll_rr", "获取打卡配置信息结果：" + result);
                try {
                    // This local entity shadows the request bean parameter, but setJsonParams
                    // still serializes the captured parameter. If the body is empty, Gson returns
                    // null, so getRespCode throws and the catch below reports failure.
                    GetClockConfigResult entity = new Gson().fromJson(result, GetClockConfigResult.class);
                    // Only a respCode of exactly "0" counts as success, and a null respCode falls
                    // to the else branch. On a non-"0" code the flag is false, with the server's
                    // message and no entity.
                    if ("0".equals(entity.getRespCode())) {
                        if (iClockView != null && !isDestory) {
                            iClockView.showGetClockConfigResult(true, "获取打卡配置信息成功", entity);
                        }

                    } else {
                        if (iClockView != null && !isDestory) {
                            iClockView.showGetClockConfigResult(false, entity.getRespMessage(), null);
                        }
                    }

                } catch (Exception e) {
                    // Any exception lands here, from parsing or from the view call itself. If
                    // showGetClockConfigResult(true, ...) throws, the view is called a second
                    // time, now with false.
                    if (iClockView != null && !isDestory) {
                        iClockView.showGetClockConfigResult(false, "获取打卡配置信息失败", null);
                    }

                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(String result) {
                Log.e("ll_rr", "获取打卡配置信息失败:" + result);
                if (iClockView != null && !isDestory) {
                    // The raw failure string from VolleyUtil is passed on as the message shown to
                    // the user.
                    iClockView.showGetClockConfigResult(false, result, null);
                }

            }

            @Override
            public void onTimeOut(String timeout) {
                Log.e("ll_rr", "获取打卡配置信息超时");
                if (iClockView != null && !isDestory) {
                    // The timeout argument is ignored and a fixed message is reported instead.
                    iClockView.showGetClockConfigResult(false, "请求超时", null);
                }

            }

            // Left empty, so no string parameters are supplied, and the request data travels only
            // through setJsonParams.
            @Override
            public void setStringParams(Map<String, String> map) {

            }

            @Override
            public String setJsonParams() {
                // Serializes the final request bean parameter, not the parsed response that shares
                // its name in onSuccess.
                return new Gson().toJson(entity);
            }

            @Override
            public Map<String, String> setHead() {
                // All five requests in this presenter use the same header map from
                // HeaderUtil.makeNoSignHeader.
                return HeaderUtil.makeNoSignHeader();
            }
        }, MyApplication.getInstance().getQueue());
    }

    /**
     * 获取一天的打卡信息
     */
    public void getOneDayClockInfo(final OneDayClockInfoPostBean entity, String tag) {
        // Follows the same flow as getClockConfig with the one-day action path. On success, the
        // whole parsed OneDayClockInfoResult is handed to the view.
        VolleyUtil.getCommonPost(mContext, tag, Config.getUrl() + RequestUrl.ACTION_CLOCK_INFO, new VolleyUtil.VolleyResponse() {
            @Override
            public void onSuccess(String result) {
                Log.e("ll_rr", "获取一天打卡记录结果：" + result);
                try {
                    OneDayClockInfoResult entity = new Gson().fromJson(result, OneDayClockInfoResult.class);
                    if ("0".equals(entity.getRespCode())) {
                        if (iClockView != null && !isDestory) {
                            iClockView.showOneDayClockResult(true, "获取打卡记录成功", entity);
                        }

                    } else {
                        if (iClockView != null && !isDestory) {
                            // A non-"0" code gives a null record, so the view has to check the
                            // flag before reading the record.
                            iClockView.showOneDayClockResult(false, entity.getRespMessage(), null);
                        }
                    }

                } catch (Exception e) {
                    if (iClockView != null && !isDestory) {
                        // Reached on unparsable JSON, a null parse result, or an exception thrown
                        // by the success call above.
                        iClockView.showOneDayClockResult(false, "获取打卡记录失败", null);
                    }

                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(String result) {
                Log.e("ll_rr", "获取一天打卡记录失败:" + result);
                if (iClockView != null && !isDestory) {
                    // Network failure text is shown as given, with no record.
                    iClockView.showOneDayClockResult(false, result, null);
                }

            }

            @Override
            public void onTimeOut(String timeout) {
                Log.e("ll_rr", "获取一天打卡记录超时");
                if (iClockView != null && !isDestory) {
                    iClockView.showOneDayClockResult(false, "请求超时", null);
                }

            }

            @Override
            public void setStringParams(Map<String, String> map) {

            }

            @Override
            public String setJsonParams() {
                return new Gson().toJson(entity);
            }

            @Override
            public Map<String, String> setHead() {
                return HeaderUtil.makeNoSignHeader();
            }
        }, MyApplication.getInstance().getQueue());
    }

    /**
     * 打卡
     */
    public void doClock(final ClockPostBean entity, String tag) {
        // Posts a clock action. Unlike the other requests, the view receives only a flag and a
        // message, with no record.
        VolleyUtil.getCommonPost(mContext, tag, Config.getUrl() + RequestUrl.ACTION_CLOCK, new VolleyUtil.VolleyResponse() {
            @Override
            public void onSuccess(String result) {
                Log.e("ll_rr", "打卡结果：" + result);
                try {
                    // The reply is parsed as OneDayClockInfoResult, but only respCode and
                    // respMessage are read from it.
                    OneDayClockInfoResult entity = new Gson().fromJson(result, OneDayClockInfoResult.class);
                    if ("0".equals(entity.getRespCode())) {
                        if (iClockView != null && !isDestory) {
                            iClockView.showClockResult(true, "打卡成功");
                        }

                    } else {
                        if (iClockView != null && !isDestory) {
                            iClockView.showClockResult(false, entity.getRespMessage());
                        }
                    }

                } catch (Exception e) {
                    if (iClockView != null && !isDestory) {
                        // Also reached if showClockResult(true, ...) throws, which produces a
                        // second call with false.
                        iClockView.showClockResult(false, "打卡失败");
                    }

                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(String result) {
                Log.e("ll_rr", "打卡失败:" + result);
                if (iClockView != null && !isDestory) {
                    // The raw failure string from VolleyUtil becomes the message for the failed
                    // clock action.
                    iClockView.showClockResult(false, result);
                }

            }

            @Override
            public void onTimeOut(String timeout) {
                Log.e("ll_rr", "打卡超时");
                if (iClockView != null && !isDestory) {
                    iClockView.showClockResult(false, "请求超时");
                }

            }

            @Override
            public void setStringParams(Map<String, String> map) {

            }

            @Override
            public String setJsonParams() {
                return new Gson().toJson(entity);
            }

            @Override
            public Map<String, String> setHead() {
                return HeaderUtil.makeNoSignHeader();
            }
        }, MyApplication.getInstance().getQueue());
    }


    /**
     * 获取一个月的打卡信息
     */
    public void getMonthClockInfo(final MonthClockPostBean entity, String tag) {
        // Follows the same flow as getOneDayClockInfo with the month action path and a
        // MonthClockResult on success.
        VolleyUtil.getCommonPost(mContext, tag, Config.getUrl() + RequestUrl.ACTION_CLOCK_MONTH, new VolleyUtil.VolleyResponse() {
            @Override
            public void onSuccess(String result) {
                Log.e("ll_rr", "获取月打卡记录结果：" + result);
                try {
                    MonthClockResult entity = new Gson().fromJson(result, MonthClockResult.class);
                    if ("0".equals(entity.getRespCode())) {
                        if (iClockView != null && !isDestory) {
                            iClockView.showMonthClockResult(true, "获取打卡记录成功", entity);
                        }

                    } else {
                        if (iClockView != null && !isDestory) {
                            // A non-"0" code gives the server's message and a null
                            // MonthClockResult.
                            iClockView.showMonthClockResult(false, entity.getRespMessage(), null);
                        }
                    }

                } catch (Exception e) {
                    if (iClockView != null && !isDestory) {
                        // Reached on parse errors, a null parse result, or a throwing success call
                        // to the view.
                        iClockView.showMonthClockResult(false, "获取打卡记录失败", null);
                    }

                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(String result) {
                Log.e("ll_rr", "获取月打卡记录失败:" + result);
                if (iClockView != null && !isDestory) {
                    iClockView.showMonthClockResult(false, result, null);
                }

            }

            @Override
            public void onTimeOut(String timeout) {
                Log.e("ll_rr", "获取月打卡记录超时");
                if (iClockView != null && !isDestory) {
                    iClockView.showMonthClockResult(false, "请求超时", null);
                }

            }

            @Override
            public void setStringParams(Map<String, String> map) {

            }

            @Override
            public String setJsonParams() {
                return new Gson().toJson(entity);
            }

            @Override
            public Map<String, String> setHead() {
                return HeaderUtil.makeNoSignHeader();
            }
        }, MyApplication.getInstance().getQueue());
    }

    /**
     * 获取累计周薪
     */
    public void getSalary(final BaseDmrAuthPostBean entity, String tag) {
        // Sends the same bean type as getClockConfig, to the weekly salary action path.
        VolleyUtil.getCommonPost(mContext, tag, Config.getUrl() + RequestUrl.ACTION_WEEKLY_SALARY, new VolleyUtil.VolleyResponse() {
            @Override
            public void onSuccess(String result) {
                Log.e("ll_rr", "获取累计周薪结果：" + result);
                try {
                    GetSalaryResult entity = new Gson().fromJson(result, GetSalaryResult.class);
                    if ("0".equals(entity.getRespCode())) {
                        if (iClockView != null && !isDestory) {
                            // Only with respCode "0" is the value from getSalary() passed on,
                            // together with true.
                            iClockView.showSalaryResult(true, "获取累计周薪成功", entity.getSalary());
                        }

                    } else {
                        if (iClockView != null && !isDestory) {
                            // The 0 is not a real salary here.
                            iClockView.showSalaryResult(false, entity.getRespMessage(), 0);
                        }
                    }

                } catch (Exception e) {
                    if (iClockView != null && !isDestory) {
                        // Uses the same 0 placeholder as the branch above, so only the flag
                        // separates this failure from a real zero total.
                        iClockView.showSalaryResult(false, "获取累计周薪失败", 0);
                    }

                    e.printStackTrace();
                }


            }

            // Every failure path for this request passes 0 as the salary, so the view must read
            // the flag rather than the value.
            @Override
            public void onFailure(String result) {
                Log.e("ll_rr", "获取累计周薪失败:" + result);
                if (iClockView != null && !isDestory) {
                    iClockView.showSalaryResult(false, result, 0);
                }

            }

            @Override
            public void onTimeOut(String timeout) {
                Log.e("ll_rr", "获取累计周薪超时");
                if (iClockView != null && !isDestory) {
                    // The timeout argument is unused, and the report carries a fixed message with
                    // a 0 salary.
                    iClockView.showSalaryResult(false, "请求超时", 0);
                }

            }

            @Override
            public void setStringParams(Map<String, String> map) {

            }

            @Override
            public String setJsonParams() {
                return new Gson().toJson(entity);
            }

            @Override
            public Map<String, String> setHead() {
                return HeaderUtil.makeNoSignHeader();
            }
        }, MyApplication.getInstance().getQueue());
    }

    /**
     * Clears the view first and then lets BasePresenter run its own teardown. Callbacks arriving
     * afterwards see null and report nothing.
     */
    @Override
    public void onDestroy() {
        iClockView = null;
        super.onDestroy();
    }
}
