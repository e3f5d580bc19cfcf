/*
 * Requests attendance records with a body that is signed here rather than supplied by the caller.
 * setJsonParams builds a BaseDmrPostBean with a service name, a timestamp and a signature, and
 * sends it through VolleyUtil. A successful response is only logged. Failure and timeout are
 * reported to the view through showAttendanceResult, guarded like the other presenters by the view
 * reference and isDestory.
 */
package com.pelnemex.weeklysalary.mvp.presenter;

import com.google.gson.Gson;
import com.pelnemex.weeklysalary.application.MyApplication;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.base.BasePresenter;
import com.pelnemex.weeklysalary.mvp.model.BaseDmrPostBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.BaseDmrSignBean;
import com.pelnemex.weeklysalary.mvp.view.IFragmentCheckOutAttendance;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.HeaderUtil;
import com.pelnemex.weeklysalary.utils.TimeUtils;
import com.pelnemex.weeklysalary.utils.VolleyUtil;

import java.util.Map;

public class AttendancePresenter extends BasePresenter {

    /**
     * The view is cleared in onDestroy, so callbacks check it for null before use.
     */
    private IFragmentCheckOutAttendance view;

    public AttendancePresenter(IFragmentCheckOutAttendance view) {
        super(view.getmContext());
        this.view = view;
    }

    /**
     * 获取考勤记录
     */

    public void getAttendanceResult() {
        // The request tag is the fixed string "getSettingInfo" and the action is
        // RequestUrl.ACTION_CONTRACT_MICROCONTRACTORDER_BUY. On success only CommonUtils.logE
        // runs.
        VolleyUtil.getCommonPost(mContext, "getSettingInfo", Config.getUrl() + RequestUrl.ACTION_CONTRACT_MICROCONTRACTORDER_BUY, new VolleyUtil.VolleyResponse() {
            @Override
            public void onSuccess(String responseStr) {
                CommonUtils.logE(responseStr);
            }

            @Override
            public void onFailure(String errorStr) {
                if (view!=null&&!isDestory){
                    view.showAttendanceResult(false, errorStr);
                }
            }

            @Override
            public void onTimeOut(String timeoutStr) {
                if (view!=null&&!isDestory){
                    view.showAttendanceResult(false,"请求超时");
                }

            }

            @Override
            public String setJsonParams() {
                // One timestamp feeds both the sign bean and the body, so the signature and the
                // timestamp field stay consistent. The service constant is likewise the same in
                // both places.
                String timeStamp = TimeUtils.getSignTime(System.currentTimeMillis());
                BaseDmrSignBean baseSignBean = new BaseDmrSignBean(RequestUrl.CONTRACT_MICROCONTRACTORDER_BUY, timeStamp);
                BaseDmrPostBean postBean = new BaseDmrPostBean();
                postBean.setService(RequestUrl.CONTRACT_MICROCONTRACTORDER_BUY);
                postBean.setTimestamp(timeStamp);
                postBean.setSignature(baseSignBean.getSign1());
                return new Gson().toJson(postBean);
            }

            @Override
            public Map<String, String> setHead() {
                return HeaderUtil.makeNoSignHeader();
            }

            @Override
            public void setStringParams(Map<String, String> map) {

            }
        }, MyApplication.getInstance().getQueue());

    }

    @Override
    public void onDestroy() {
        // After this the failure and timeout callbacks find view null and skip it.
        this.view = null;
        super.onDestroy();
    }
}
