/*
 * Asks the server for a rate by posting a BaseDmrAuthPostBean, and shows either the rate or an
 * error text through an IRate view. showRate queues one Volley request on the shared queue. Its
 * callback builds the body and headers, parses the reply into RateResult and calls showRateResult
 * once for each outcome. Each call needs a non-null view and a false isDestory flag, and onDestroy
 * clears the view.
 */
package com.pelnemex.weeklysalary.mvp.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.pelnemex.weeklysalary.application.MyApplication;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.Entity.RateResult;
import com.pelnemex.weeklysalary.mvp.base.BasePresenter;
import com.pelnemex.weeklysalary.mvp.model.BaseDmrAuthPostBean;
import com.pelnemex.weeklysalary.mvp.view.IRate;
import com.pelnemex.weeklysalary.utils.HeaderUtil;
import com.pelnemex.weeklysalary.utils.VolleyUtil;

import java.util.Map;

public class RatePresenter extends BasePresenter {
    private IRate iRate;

    /**
     * The view must be non-null, because its context is read for BasePresenter.
     */
    public RatePresenter(IRate iRate) {
        super(iRate.getmContext());
        this.iRate = iRate;
    }

    /**
     * The posted bean is an auth bean; the tag is passed to VolleyUtil with the request.
     */
    public void showRate(final BaseDmrAuthPostBean entity, String tag) {
        VolleyUtil.getCommonPost(mContext, tag, Config.getUrl() + RequestUrl.ACTION_RATE, new VolleyUtil.VolleyResponse() {
            @Override
            public void onSuccess(String result) {
                Log.e("ll_rr", "周薪比例：" + result);
                try {
                    RateResult resultBean = new Gson().fromJson(result, RateResult.class);
                    // The comparison starts from the literal, so a null respCode falls to the else
                    // branch without throwing. A null resultBean still throws into the catch.
                    if ("0".equals(resultBean.getRespCode())) {
                        if (iRate != null && !isDestory) {
                            // String concatenation turns the rate into text, so on success the
                            // message argument carries the rate value itself rather than a status
                            // text.
                            iRate.showRateResult(true, resultBean.getRate() + "");
                        }
                    } else {
                        if (iRate != null && !isDestory) {
                            iRate.showRateResult(false, resultBean.getRespMessage());
                        }
                    }
                } catch (Exception e) {
                    if (iRate != null && !isDestory) {
                        iRate.showRateResult(false, "获取失败");
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e("ll_rr", "获取失败:" + error);
                if (iRate != null && !isDestory) {
                    iRate.showRateResult(false, error);
                }
            }

            @Override
            public void onTimeOut(String timeOut) {
                Log.e("ll_rr", "获取超时");
                if (iRate != null && !isDestory) {
                    // Here the shown text is fixed, and the timeout argument is ignored.
                    iRate.showRateResult(false, "获取超时");
                }
            }

            @Override
            public String setJsonParams() {
                Log.e("ll_rr", "setJsonParams:" + new Gson().toJson(entity));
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
        // The view is cleared before the base teardown, so replies that arrive later are dropped.
        this.iRate = null;
        super.onDestroy();
    }
}
