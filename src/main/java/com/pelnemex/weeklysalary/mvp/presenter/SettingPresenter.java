/*
 * Posts a signed request from the settings screen and reports failures back to an IFragmentSetting
 * view. getSettingResult builds the body in setJsonParams and sends it through VolleyUtil on the
 * application's shared queue. Failure and timeout outcomes go to view.showSettingResult with the
 * flag false, while a successful response is only logged. Each callback checks both the view
 * reference and the inherited isDestory flag, and onDestroy clears the view, so answers that
 * arrive after teardown are dropped.
 */
package com.pelnemex.weeklysalary.mvp.presenter;

import com.google.gson.Gson;
import com.pelnemex.weeklysalary.application.MyApplication;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.base.BasePresenter;
import com.pelnemex.weeklysalary.mvp.model.BaseDmrPostBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.BaseDmrSignBean;
import com.pelnemex.weeklysalary.mvp.view.IFragmentSetting;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.HeaderUtil;
import com.pelnemex.weeklysalary.utils.TimeUtils;
import com.pelnemex.weeklysalary.utils.VolleyUtil;

import java.util.Map;

public class SettingPresenter extends BasePresenter{

    /**
     * Cleared in onDestroy, so every callback tests it for null before use.
     */
    private IFragmentSetting view;
    /**
     * The view must be non-null here, because its context is read for BasePresenter before the
     * field is stored.
     */
    public SettingPresenter(IFragmentSetting view){
        super(view.getmContext());
        this.view=view;
    }


    public void getSettingResult(){
        VolleyUtil.getCommonPost(mContext, "getSettingInfo",
                Config.getUrl() + RequestUrl.ACTION_CONTRACT_MICROCONTRACTORDER_BUY,
                new VolleyUtil.VolleyResponse() {
                    @Override
                    public void onSuccess(String result) {
                        CommonUtils.logE(result);//微契约
                    }

                    @Override
                    public void onFailure(String str) {
                        if (view != null && !isDestory) {
                            view.showSettingResult(false, str);
                        }
                    }

                    @Override
                    public void onTimeOut(String str) {
                        if (view != null && !isDestory) {
                            // Timeouts show a fixed message instead of forwarding str.
                            view.showSettingResult(false, "请求超时");
                        }
                    }

                    @Override
                    public String setJsonParams() {

                        //1.时间戳
                        String nowTime = TimeUtils.getSignTime(System.currentTimeMillis());
                        //2.签名生成
                        BaseDmrSignBean signSber = new BaseDmrSignBean(RequestUrl.CONTRACT_MICROCONTRACTORDER_BUY,nowTime);
                        //3.封装提交数据
                        BaseDmrPostBean postSber = new BaseDmrPostBean();
                        // The same nowTime feeds both the sign bean and this field, so the
                        // timestamp sent matches the one the signature was built from.
                        postSber.setService(RequestUrl.CONTRACT_MICROCONTRACTORDER_BUY);
                        postSber.setTimestamp(nowTime);
                        postSber.setSignature(signSber.getSign1());
                        return new Gson().toJson(postSber);
                    }

                    @Override
                    public Map<String, String> setHead() {
                        return HeaderUtil.makeNoSignHeader();
                    }

                    // Left empty: this request carries its data only as the JSON body from
                    // setJsonParams.
                    @Override
                    public void setStringParams(Map<String, String> params) {

                    }
                },
                MyApplication.getInstance().getQueue());
    }

    @Override
    public void onDestroy() {
        // Nulled before super.onDestroy(), so any callback still pending finds no view to update.
        view=null;
        super.onDestroy();
    }
}
