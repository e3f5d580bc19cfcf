/*
 * Sends one of two work-hour queries, daily and detail, which differ only in the endpoint constant
 * and the log text. Both post the caller's bean as JSON through VolleyUtil, with an unsigned
 * header, on the application's shared queue. Each response is parsed into WorkHourResult and
 * handed to iWorkHour.showWorkHourResult: the flag is true with getData() when respCode is "0",
 * and false with a message otherwise. Results from both methods arrive at the same view method, so
 * a view that issues both must tell them apart itself. onDestroy clears the view so that late
 * callbacks are ignored.
 */
package com.pelnemex.weeklysalary.mvp.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.pelnemex.weeklysalary.application.MyApplication;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.Entity.WorkHourResult;
import com.pelnemex.weeklysalary.mvp.base.BasePresenter;
import com.pelnemex.weeklysalary.mvp.model.WorkHourDailyPostBean;
import com.pelnemex.weeklysalary.mvp.model.WorkHourDetailPostBean;
import com.pelnemex.weeklysalary.mvp.view.IWorkHour;
import com.pelnemex.weeklysalary.utils.HeaderUtil;
import com.pelnemex.weeklysalary.utils.VolleyUtil;

import java.util.Map;

public class WorkHourPresenter extends BasePresenter {

    /**
     * Shared by the callbacks of both requests; it is null after onDestroy.
     */
    private IWorkHour iWorkHour;
    /**
     * iWorkHour must be non-null, because its context is read for BasePresenter before the field
     * is stored.
     */
    public WorkHourPresenter(IWorkHour iWorkHour){
        super(iWorkHour.getmContext());
        this.iWorkHour=iWorkHour;
    }


    /**
     * Posts entity, serialized by Gson, to the daily endpoint; tag is handed to VolleyUtil with
     * the request, so each caller chooses it per call.
     */
    public void daily(final WorkHourDailyPostBean entity, String tag){
        VolleyUtil.getCommonPost(mContext, tag, Config.getUrl() + RequestUrl.ACTION_WORKHOURDAILY_ENUM,
                new VolleyUtil.VolleyResponse() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("ll_rr", "当天工时统计：" + result);
                        try {
                            // Malformed JSON makes fromJson throw, and an empty body makes Gson
                            // return null so that getRespCode throws. Both cases land in the catch
                            // below and report the fixed failure text.
                            WorkHourResult resultBean = new Gson().fromJson(result, WorkHourResult.class);
                            // Calling equals on the literal means a null respCode takes the else
                            // branch instead of throwing.
                            if ("0".equals(resultBean.getRespCode())) {
                                if (iWorkHour != null && !isDestory) {
                                    // On success the Object passed is getData(), not a String, so
                                    // the view has to decide what it holds by the flag.
                                    iWorkHour.showWorkHourResult(true, resultBean.getData());
                                }
                            } else {
                                // The code was not "0": the flag is false and the view gets the
                                // server's message.
                                if (iWorkHour != null && !isDestory) {
                                    iWorkHour.showWorkHourResult(false, resultBean.getRespMessage());
                                }
                            }
                        } catch (Exception e) {
                            if (iWorkHour != null && !isDestory) {
                                iWorkHour.showWorkHourResult(false, "获取失败");
                            }
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String str) {
                        Log.e("ll_rr", "获取失败:" + str);
                        if (iWorkHour !=null && !isDestory) {
                            // A network failure forwards VolleyUtil's own text unchanged.
                            iWorkHour.showWorkHourResult(false, str);
                        }
                    }

                    @Override
                    public void onTimeOut(String str) {
                        Log.e("ll_rr", "获取超时");
                        if (iWorkHour !=null && !isDestory) {
                            // A timeout replaces str with a fixed message.
                            iWorkHour.showWorkHourResult(false, "获取超时");
                        }
                    }

                    @Override
                    public String setJsonParams() {
                        Log.e("ll_rr", "setJsonParams:" + new Gson().toJson(entity));
                        // entity is captured as a reference, so the body reflects its fields when
                        // VolleyUtil calls this, not when daily was called.
                        return new Gson().toJson(entity);
                    }

                    @Override
                    public Map<String, String> setHead() {
                        // The header is unsigned, and unlike SettingPresenter the body carries no
                        // signature fields either.
                        return HeaderUtil.makeNoSignHeader();
                    }

                    @Override
                    public void setStringParams(Map<String, String> params) {

                    }
                },
                MyApplication.getInstance().getQueue());
    }


    /**
     * Follows the same flow as daily but targets the detail endpoint, and its parsed result goes
     * to the same view method.
     */
    public void detail(final WorkHourDetailPostBean entity, String tag){
        VolleyUtil.getCommonPost(mContext, tag, Config.getUrl() + RequestUrl.ACTION_WORKHOURDETAIL_ENUM,
                new VolleyUtil.VolleyResponse() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("ll_rr", "明细工时统计：" + result);
                        try {
                            WorkHourResult resultBean = new Gson().fromJson(result, WorkHourResult.class);
                            // Only "0" counts as a delivered result; other codes forward the
                            // server message with the flag false.
                            if ("0".equals(resultBean.getRespCode())) {
                                if (iWorkHour != null && !isDestory) {
                                    iWorkHour.showWorkHourResult(true, resultBean.getData());
                                }
                            } else {
                                if (iWorkHour != null && !isDestory) {
                                    iWorkHour.showWorkHourResult(false, resultBean.getRespMessage());
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors end here, including the null result Gson gives for an
                            // empty body, and the view gets the fixed failure text.
                            if (iWorkHour != null && !isDestory) {
                                iWorkHour.showWorkHourResult(false, "获取失败");
                            }
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String str) {
                        Log.e("ll_rr", "获取失败:" + str);
                        if (iWorkHour !=null && !isDestory) {
                            iWorkHour.showWorkHourResult(false, str);
                        }
                    }

                    @Override
                    public void onTimeOut(String str) {
                        Log.e("ll_rr", "获取超时");
                        if (iWorkHour !=null && !isDestory) {
                            iWorkHour.showWorkHourResult(false, "获取超时");
                        }
                    }

                    @Override
                    public String setJsonParams() {
                        Log.e("ll_rr", "setJsonParams:" + new Gson().toJson(entity));
                        // As in daily, the body is built from entity's fields at the moment
                        // VolleyUtil asks for it.
                        return new Gson().toJson(entity);
                    }

                    @Override
                    public Map<String, String> setHead() {
                        return HeaderUtil.makeNoSignHeader();
                    }

                    @Override
                    public void setStringParams(Map<String, String> params) {

                    }
                },
                MyApplication.getInstance().getQueue());
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy(); together with isDestory this keeps callbacks from both
        // requests away from a destroyed view.
        iWorkHour = null;
        super.onDestroy();
    }
}
