/*
 * Binds a bank card by posting a BindBankCardPostBean as JSON to the base URL plus the bind action
 * path, then reports a flag and a message to an IFragmentEditBankCard. Success means respCode "0",
 * and any other code passes the server's message. Network failures, timeouts and parse errors send
 * raw or fixed failure text, and reports are dropped once onDestroy has cleared the view.
 */
package com.pelnemex.weeklysalary.mvp.presenter;

import com.google.gson.Gson;
import com.pelnemex.weeklysalary.application.MyApplication;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.base.BasePresenter;
import com.pelnemex.weeklysalary.mvp.model.BindBankCardPostBean;
import com.pelnemex.weeklysalary.mvp.model.BindBankCardResultBean;
import com.pelnemex.weeklysalary.mvp.view.IFragmentEditBankCard;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.HeaderUtil;
import com.pelnemex.weeklysalary.utils.VolleyUtil;

import java.util.Map;

public class EditBankCardPresenter extends BasePresenter {

    private IFragmentEditBankCard view;


    /**
     * A null view throws immediately because its context is read in the super call.
     */
    public EditBankCardPresenter(IFragmentEditBankCard view) {
        super(view.getmContext());
        this.view = view;
    }


    public void doBindBankCard(final BindBankCardPostBean postBean) {
        // Uses the fixed tag "doBindBankCard", so every bind request from this presenter shares
        // that tag.
        VolleyUtil.getCommonPost(mContext, "doBindBankCard", Config.getUrl() + RequestUrl.ACTION_BANKCARD_BIND, new VolleyUtil.VolleyResponse() {
            @Override
            public void onSuccess(String result) {
                // Logs the raw response body before parsing, whatever the outcome.
                CommonUtils.logE(result);
                try {
                    BindBankCardResultBean entity = new Gson().fromJson(result, BindBankCardResultBean.class);
                    if ("0".equals(entity.getRespCode())) {
                        if (view != null && !isDestory) {
                            view.showEditBankCardResult(true, "绑定成功");
                        }

                    } else {
                        if (view != null && !isDestory) {
                            view.showEditBankCardResult(false, entity.getRespMessage());
                        }

                    }
                } catch (Exception e) {
                    // The stack trace is printed before the view is told. A throwing
                    // showEditBankCardResult(true, ...) also lands here and gets a second call
                    // with false.
                    e.printStackTrace();
                    if (view != null && !isDestory) {
                        view.showEditBankCardResult(false, "获取数据失败");
                    }

                }

            }

            @Override
            public void onFailure(String result) {
                if (view != null && !isDestory) {
                    view.showEditBankCardResult(false, result);
                }

            }

            @Override
            public void onTimeOut(String timeout) {
                // The timeout argument is ignored in favour of a fixed message.
                if (view != null && !isDestory) {
                    view.showEditBankCardResult(false, "请求超时");
                }


            }

            @Override
            public void setStringParams(Map<String, String> map) {

            }

            @Override
            public String setJsonParams() {
                return new Gson().toJson(postBean);
            }

            @Override
            public Map<String, String> setHead() {
                return HeaderUtil.makeNoSignHeader();
            }
        }, MyApplication.getInstance().getQueue());
    }

    @Override
    public void onDestroy() {
        // Cleared before BasePresenter teardown, so a late bind response reaches no view.
        view = null;
        super.onDestroy();
    }
}
