/*
 * Fetches notices for an IFragmentNotice view by posting a MessagePostBean as JSON to the message
 * endpoint, and tags each outcome with a code supplied by the caller. getNoticeResult queues one
 * Volley request whose callback reports success, server error, parse failure, network failure or
 * timeout through showNoticeResult. Delivery needs a non-null view and a false isDestory flag, and
 * onDestroy nulls the view.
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
import com.pelnemex.weeklysalary.mvp.view.IFragmentNotice;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.HeaderUtil;
import com.pelnemex.weeklysalary.utils.VolleyUtil;

import java.util.Map;

public class NoticePresenter extends BasePresenter {
    private IFragmentNotice view;

    public NoticePresenter(IFragmentNotice view) {
        super(view.getmContext());
        this.view = view;
    }

    /**
     * code is never sent to the server. It is passed back unchanged with every outcome, failures
     * and timeouts included, so the view can match each result to the request that carried it.
     */
    public void getNoticeResult(final MessagePostBean bean,final String code){
        VolleyUtil.getCommonPost(mContext, "getSettingInfo", Config.getUrl() + RequestUrl.ACTION_MESSAGE, new VolleyUtil.VolleyResponse() {
            @Override
            public void onSuccess(String result) {
                CommonUtils.logE(result);
                try {
                    MessageResultBean entity = new Gson().fromJson(result, MessageResultBean.class);
                    // A respCode of "0" delivers the parsed list. Other codes deliver the server
                    // message and a null list. A null parse result or a null respCode is handled
                    // by the catch with a fixed failure text.
                    if(entity.getRespCode().equals("0")){
                        if (view != null && !isDestory) {
                            view.showNoticeResult(true, "获取数据成功", entity.getList(), code);
                        }
                    }else{
                        if (view != null && !isDestory) {
                            view.showNoticeResult(false, entity.getRespMessage(), null, code);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (view != null && !isDestory) {
                        view.showNoticeResult(false, "获取数据失败", null, code);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (view != null && !isDestory) {
                    // The text of a network failure goes straight to the view.
                    view.showNoticeResult(false, error, null, code);
                }
            }

            @Override
            public void onTimeOut(String timeOut) {
                if (view != null && !isDestory) {
                    view.showNoticeResult(false, "请求超时", null, code);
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
        // The view is dropped before the base teardown, so late callbacks are discarded.
        this.view = null;
        super.onDestroy();
    }
}
