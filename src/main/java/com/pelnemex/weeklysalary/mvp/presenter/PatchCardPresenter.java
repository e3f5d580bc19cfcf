/*
 * Submits a card-patch application by posting a ClockApplyPostBean as JSON to the clock-apply
 * endpoint, and reports the outcome to an IFragmentPatchCard view. getPatchCardResult queues one
 * Volley request under the tag "doPatchCard". Its callback supplies the body and headers and maps
 * each result to showPatchCardResult with a success flag and message. Every delivery needs a
 * non-null view and a false isDestory flag, and onDestroy clears the view.
 */
package com.pelnemex.weeklysalary.mvp.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.pelnemex.weeklysalary.application.MyApplication;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.base.BasePresenter;
import com.pelnemex.weeklysalary.mvp.model.BaseDmrResultBean;
import com.pelnemex.weeklysalary.mvp.model.ClockApplyPostBean;
import com.pelnemex.weeklysalary.mvp.view.IFragmentPatchCard;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.HeaderUtil;
import com.pelnemex.weeklysalary.utils.VolleyUtil;

import java.util.Map;

/**
 * 补卡申请
 */
public class PatchCardPresenter extends BasePresenter {
    private IFragmentPatchCard view;
    /**
     * Needs a non-null view, whose context is passed to BasePresenter before the field is set.
     */
    public PatchCardPresenter(IFragmentPatchCard view) {
        super(view.getmContext());
        this.view = view;
    }


    public void getPatchCardResult(final ClockApplyPostBean postBean){
        VolleyUtil.getCommonPost(mContext, "doPatchCard", Config.getUrl() + RequestUrl.ACTION_CLOCK_APPLY, new VolleyUtil.VolleyResponse() {
            @Override
            public void onSuccess(String result) {
                CommonUtils.logE(result);
                try {
                    BaseDmrResultBean entity = new Gson().fromJson(result, BaseDmrResultBean.class);
                    // Success needs a respCode of exactly "0". A null response object or a null
                    // respCode throws into the catch, which reports failure with a fixed message.
                    if(entity.getRespCode().equals("0")){
                        if (view != null && !isDestory) {
                            view.showPatchCardResult(true, "申请成功");
                        }
                    }else{
                        if (view != null && !isDestory) {
                            view.showPatchCardResult(false, entity.getRespMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (view != null && !isDestory) {
                        view.showPatchCardResult(false, "获取数据失败");
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (view != null && !isDestory) {
                    // Network errors reach the view as their raw text.
                    view.showPatchCardResult(false, error);
                }
            }

            @Override
            public void onTimeOut(String timeOut) {
                if (view != null && !isDestory) {
                    view.showPatchCardResult(false, "请求超时");
                }
            }

            @Override
            public String setJsonParams() {
                // The body is serialized once for the log and again for sending, both times from
                // the same postBean.
                Log.e("NEAR", "setJsonParams: " + new Gson().toJson(postBean));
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
        // Nulling the view first keeps late callbacks away from a destroyed screen through the
        // null checks.
        this.view = null;
        super.onDestroy();
    }
}
