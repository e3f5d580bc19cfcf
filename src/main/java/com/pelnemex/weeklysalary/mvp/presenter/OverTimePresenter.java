/*
 * Submits an overtime application by posting an OvertimeApplyPostBean as JSON, and reports a
 * success flag and message to an IOverTimeView. overtimeApply queues one Volley request on the
 * application's shared queue. Its callback builds the body and headers and turns each outcome into
 * a showApplyResult call, guarded by a non-null view and a false isDestory flag. onDestroy clears
 * the view, so replies after teardown are ignored.
 */
package com.pelnemex.weeklysalary.mvp.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.pelnemex.weeklysalary.application.MyApplication;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.base.BasePresenter;
import com.pelnemex.weeklysalary.mvp.model.BaseDmrResultBean;
import com.pelnemex.weeklysalary.mvp.model.OvertimeApplyPostBean;
import com.pelnemex.weeklysalary.mvp.view.IOverTimeView;
import com.pelnemex.weeklysalary.utils.HeaderUtil;
import com.pelnemex.weeklysalary.utils.VolleyUtil;

import java.util.Map;

public class OverTimePresenter extends BasePresenter {
    //加班申请
    private IOverTimeView iOverTimeView;

    /**
     * The view is dereferenced for its context before anything else, so it must be non-null.
     */
    public OverTimePresenter(IOverTimeView iOverTimeView) {
        super(iOverTimeView.getmContext());
        this.iOverTimeView = iOverTimeView;
    }

    /**
     * The tag is passed to VolleyUtil with the request; entity is the body serialized in
     * setJsonParams.
     */
    public void overtimeApply(final OvertimeApplyPostBean entity, String tag){
        VolleyUtil.getCommonPost(mContext, tag, Config.getUrl() + RequestUrl.ACTION_OVERTIME_APPLY, new VolleyUtil.VolleyResponse() {
            @Override
            public void onSuccess(String result) {
                Log.e("ll_rr", "加班申请结果：" + result);
                try {
                    // This local entity shadows the posted bean only inside onSuccess.
                    // setJsonParams below still serializes the method parameter.
                    BaseDmrResultBean entity = new Gson().fromJson(result, BaseDmrResultBean.class);
                    // The comparison starts from the literal, so a null respCode falls to the else
                    // branch and shows the server message instead of throwing.
                    if("0".equals(entity.getRespCode())){
                        if(iOverTimeView != null && !isDestory){
                            iOverTimeView.showApplyResult(true, "加班申请成功");
                        }
                    }else {
                        if(iOverTimeView != null&& !isDestory){
                            iOverTimeView.showApplyResult(false, entity.getRespMessage());
                        }
                    }
                } catch (Exception e) {
                    // Parse errors end here with a fixed failure text, and so does a null parse
                    // result, which makes getRespCode throw.
                    if(iOverTimeView != null&& !isDestory){
                        iOverTimeView.showApplyResult(false, "加班申请失败");
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e("ll_rr", "加班申请失败:" + error);
                if(iOverTimeView != null&& !isDestory){
                    iOverTimeView.showApplyResult(false, error);
                }
            }

            @Override
            public void onTimeOut(String timeOut) {
                Log.e("ll_rr", "加班申请超时");
                // The timeout argument is not shown; a fixed message is shown in its place.
                if(iOverTimeView != null&& !isDestory){
                    iOverTimeView.showApplyResult(false, "请求超时");
                }
            }

            @Override
            public String setJsonParams() {
                return new Gson().toJson(entity);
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
        this.iOverTimeView = null;
        super.onDestroy();
    }
}
