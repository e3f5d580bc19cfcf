/*
 * Posts a signed request to the contract micro-order buy endpoint under the fixed tag
 * "getSettingInfo" and reports problems to an IFragmentNotie view. The body carries the service
 * name, a timestamp from TimeUtils.getSignTime and a signature built from the two. A reply
 * reaching onSuccess is passed to CommonUtils.logE and nothing else. A failure or timeout reaches
 * the view as false with a message, provided the view is still set and isDestory is false.
 */
package com.pelnemex.weeklysalary.mvp.presenter;

import com.google.gson.Gson;
import com.pelnemex.weeklysalary.application.MyApplication;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.base.BasePresenter;
import com.pelnemex.weeklysalary.mvp.model.BaseDmrPostBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.BaseDmrSignBean;
import com.pelnemex.weeklysalary.mvp.view.IFragmentNotie;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.HeaderUtil;
import com.pelnemex.weeklysalary.utils.TimeUtils;
import com.pelnemex.weeklysalary.utils.VolleyUtil;

import java.util.Map;

public class NotePresenter extends BasePresenter {
    /**
     * Set from the constructor argument and nulled in onDestroy, so each callback null-checks it.
     */
    private IFragmentNotie view;
    /**
     * The context is taken from the view, so the view must be non-null when this constructor runs.
     */
    public NotePresenter(IFragmentNotie view) {
        super(view.getmContext());
        this.view = view;
    }
    /**
     * Takes no arguments: the tag and the service are fixed, and only the timestamp changes
     * between calls.
     */
    public void getNoteResult(){
        VolleyUtil.getCommonPost(mContext
                , "getSettingInfo"
                , Config.getUrl()+ RequestUrl.ACTION_CONTRACT_MICROCONTRACTORDER_BUY
                , new VolleyUtil.VolleyResponse() {
                    @Override
                    public void onSuccess(String response) {
                        CommonUtils.logE(response);
                    }

                    @Override
                    public void onFailure(String message) {
                        if(view!=null&&!isDestory){
                            // The message from VolleyUtil reaches the view unchanged.
                            view.showNoteResult(false,message);
                        }
                    }

                    @Override
                    public void onTimeOut(String message) {
                        if(view!=null&&!isDestory){
                            view.showNoteResult(false,"请求超时");
                        }
                    }

                    @Override
                    public String setJsonParams() {
                        // The timestamp comes from getSignTime applied to the current epoch
                        // milliseconds, not from getUTCTimeStr as in the configuration requests.
                        // The same string goes into both the sign bean and the body, so the two
                        // agree.
                        String time = TimeUtils.getSignTime(System.currentTimeMillis());
                        BaseDmrSignBean signBean = new BaseDmrSignBean(RequestUrl.CONTRACT_MICROCONTRACTORDER_BUY,
                                time);
                        BaseDmrPostBean postBean = new BaseDmrPostBean();
                        postBean.setService(RequestUrl.CONTRACT_MICROCONTRACTORDER_BUY);
                        postBean.setTimestamp(time);
                        postBean.setSignature(signBean.getSign1());
                        return new Gson().toJson(postBean);
                    }

                    @Override
                    public Map<String, String> setHead() {
                        // As in the other presenters, the signature lives in the body and the
                        // header set carries none.
                        return HeaderUtil.makeNoSignHeader();
                    }

                    @Override
                    public void setStringParams(Map<String, String> map) {

                    }
                }
                ,MyApplication.getInstance().getQueue());
    }
    @Override
    public void onDestroy() {
        // Clearing the view makes a failure or timeout that arrives after destruction skip the
        // view through the null check.
        view = null;
        super.onDestroy();
    }
}
