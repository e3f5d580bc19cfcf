/*
 * Fetches a list of notices by posting a MessagePostBean as JSON to the message endpoint and
 * reports the outcome to an IFragmentNoticeList view. getNoticeListResult queues one Volley
 * request whose callback supplies the body and headers and turns each outcome into one
 * showNoticeListResult call: success, server error, parse failure, network failure or timeout.
 * Each delivery needs a non-null view and a false inherited isDestory flag, and onDestroy clears
 * the view, so replies after teardown are dropped.
 */
package com.pelnemex.weeklysalary.mvp.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.pelnemex.weeklysalary.application.MyApplication;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.base.BasePresenter;
import com.pelnemex.weeklysalary.mvp.model.MessagePostBean;
import com.pelnemex.weeklysalary.mvp.model.MessageResultBean;
import com.pelnemex.weeklysalary.mvp.view.IFragmentNoticeList;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.HeaderUtil;
import com.pelnemex.weeklysalary.utils.VolleyUtil;

import java.util.Map;

public class NoticeListPresenter extends BasePresenter {
    private IFragmentNoticeList view;

    /**
     * The view must be non-null, because its context is read for the BasePresenter constructor
     * before the field is assigned.
     */
    public NoticeListPresenter(IFragmentNoticeList view) {
        super(view.getmContext());
        this.view = view;
    }

    public void getNoticeListResult(final MessagePostBean bean){
        // The request goes onto the application's shared queue. bean is final so that the
        // anonymous callback can serialize it when setJsonParams is called.
        VolleyUtil.getCommonPost(mContext, "getSettingInfo", Config.getUrl() + RequestUrl.ACTION_MESSAGE, new VolleyUtil.VolleyResponse() {
            @Override
            public void onSuccess(String result) {
                CommonUtils.logE(result);
                try {
                    MessageResultBean entity = new Gson().fromJson(result, MessageResultBean.class);
                    // Only a respCode of exactly "0" counts as success; any other code shows the
                    // server's respMessage with a null list. A null parse result or a null
                    // respCode throws here and is reported through the catch block instead.
                    if(entity.getRespCode().equals("0")){
                        if (view != null && !isDestory) {
                            view.showNoticeListResult(true, "获取数据成功", entity.getList());
                        }
                    }else{
                        if (view != null && !isDestory) {
                            view.showNoticeListResult(false, entity.getRespMessage(), null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (view != null && !isDestory) {
                        view.showNoticeListResult(false, "获取数据失败", null);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (view != null && !isDestory) {
                    view.showNoticeListResult(false, error, null);
                }
            }

            @Override
            public void onTimeOut(String timeOut) {
                // The timeOut argument is ignored, and a fixed timeout message is shown.
                if (view != null && !isDestory) {
                    view.showNoticeListResult(false, "请求超时", null);
                }
            }

            @Override
            public String setJsonParams() {
                Log.e("ll_rr", "setJsonParams: " + new Gson().toJson(bean));
                return new Gson().toJson(bean);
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
        // The view is cleared before the base teardown, so any later callback skips delivery
        // through the null check.
        this.view = null;
        super.onDestroy();
    }
}
