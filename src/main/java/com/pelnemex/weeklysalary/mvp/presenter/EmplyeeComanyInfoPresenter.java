/*
 * Sends two JSON POST requests about the employee's company information through VolleyUtil: info
 * fetches it and dimission asks the server to end it. Each method hands getCommonPost an anonymous
 * VolleyResponse. That callback serializes the given post bean with Gson, supplies the header from
 * HeaderUtil.makeNoSignHeader, and routes the reply back to the one IEmplyeeCompanyInfo view held
 * in a field. A respCode of "0" is reported as true; any other code, a parse error, a network
 * failure or a timeout is reported as false with a message. Every view call first checks that the
 * view is still set and isDestory is false.
 */
package com.pelnemex.weeklysalary.mvp.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.pelnemex.weeklysalary.application.MyApplication;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.Entity.EmployeeCompanyInfoResult;
import com.pelnemex.weeklysalary.mvp.base.BasePresenter;
import com.pelnemex.weeklysalary.mvp.model.BaseDmrResultBean;
import com.pelnemex.weeklysalary.mvp.model.DismissionPostBean;
import com.pelnemex.weeklysalary.mvp.model.EmplyeeCompanyInfoPostBean;
import com.pelnemex.weeklysalary.mvp.view.IEmplyeeCompanyInfo;
import com.pelnemex.weeklysalary.utils.HeaderUtil;
import com.pelnemex.weeklysalary.utils.VolleyUtil;

import java.util.Map;

public class EmplyeeComanyInfoPresenter extends BasePresenter {

    /**
     * The only view this presenter reports to. It is set in the constructor and nulled in
     * onDestroy, which is why every callback checks it for null before calling it.
     */
    private IEmplyeeCompanyInfo iEmplyeeCompanyInfo;
    /**
     * The context comes from the view itself, so a null view makes this constructor throw at
     * getmContext before anything is stored.
     */
    public EmplyeeComanyInfoPresenter(IEmplyeeCompanyInfo iEmplyeeCompanyInfo) {
        super(iEmplyeeCompanyInfo.getmContext());
        this.iEmplyeeCompanyInfo = iEmplyeeCompanyInfo;
    }

    /**
     * Returns nothing; the outcome of posting entity to the company-info endpoint reaches the
     * caller only through the view calls in the callbacks below, and tag is passed on to
     * getCommonPost unchanged.
     */
    public void info(final EmplyeeCompanyInfoPostBean entity,String tag){
        VolleyUtil.getCommonPost(mContext
                , tag
                , Config.getUrl()+ RequestUrl.ACTION_EMPLOYEECOMPANYINFO_ENUM
                , new VolleyUtil.VolleyResponse() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("ll_rr","劳务关系："+response);
                        try{
                            // An empty body makes Gson return null, so getRespCode below throws
                            // and the catch reports false with its fixed text.
                            EmployeeCompanyInfoResult result = new Gson().fromJson(response,
                                    EmployeeCompanyInfoResult.class);
                            // Putting the literal first means a missing respCode does not throw;
                            // null simply falls into the else branch like any non-zero code.
                            if("0".equals(result.getRespCode())){
                                if(iEmplyeeCompanyInfo!=null&&!isDestory){
                                    // Only this path passes the whole parsed result object; every
                                    // false path below passes a message string instead, so the
                                    // view must treat the second argument according to the flag.
                                    iEmplyeeCompanyInfo.showEmplyeeCompanyInfoResult(true,result);
                                }
                            }else {
                                if(iEmplyeeCompanyInfo!=null&&!isDestory){
                                    // A server-side error code reports false, as parse errors,
                                    // network failures and timeouts do.
                                    iEmplyeeCompanyInfo.showEmplyeeCompanyInfoResult(false,result.getRespMessage());
                                }
                            }
                        }catch (Exception e){
                            // This catches anything thrown inside the try, including a throw from
                            // the success call to the view above, which is then reported a second
                            // time as false.
                            if(iEmplyeeCompanyInfo!=null&&!isDestory){
                                iEmplyeeCompanyInfo.showEmplyeeCompanyInfoResult(false,"获取失败");
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        Log.e("ll_rr","获取失败:"+message);
                        if(iEmplyeeCompanyInfo!=null&&!isDestory){
                            // On a transport failure the message from VolleyUtil is passed to the
                            // view unchanged rather than replaced by fixed text.
                            iEmplyeeCompanyInfo.showEmplyeeCompanyInfoResult(false,message);
                        }
                    }

                    @Override
                    public void onTimeOut(String message) {
                        Log.e("ll_rr","获取超时");
                        if(iEmplyeeCompanyInfo!=null&&!isDestory){
                            iEmplyeeCompanyInfo.showEmplyeeCompanyInfoResult(false,"获取超时");
                        }
                    }

                    @Override
                    public String setJsonParams() {
                        // The logged JSON comes from a separate toJson call; the string actually
                        // returned is produced again on the next line from the same entity.
                        Log.e("ll_rr","setJsonParams:"+new Gson().toJson(entity));
                        return new Gson().toJson(entity);
                    }

                    @Override
                    public Map<String, String> setHead() {
                        // Both requests in this presenter use the header set without a signature
                        // and send no string parameters.
                        return HeaderUtil.makeNoSignHeader();
                    }

                    @Override
                    public void setStringParams(Map<String, String> map) {

                    }
                }
                ,MyApplication.getInstance().getQueue());

    }
    /**
     * Posts entity to the dimission endpoint. Only respCode and respMessage are read from the
     * reply, so it is parsed as the generic BaseDmrResultBean rather than a dedicated result type.
     */
    public void dimission(final DismissionPostBean entity, String tag){
        VolleyUtil.getCommonPost(mContext
                , tag
                , Config.getUrl()+ RequestUrl.ACTION_DIMISSION_ENUM
                , new VolleyUtil.VolleyResponse() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("ll_rr","解除劳务关系："+response);
                        try{
                            BaseDmrResultBean result = new Gson().fromJson(response,BaseDmrResultBean.class);
                            if("0".equals(result.getRespCode())){
                                if(iEmplyeeCompanyInfo!=null&&!isDestory){
                                    // Success passes an empty string, so the boolean alone tells
                                    // the view which outcome occurred.
                                    iEmplyeeCompanyInfo.showDimissionResult(true,"");
                                }
                            }else {
                                if(iEmplyeeCompanyInfo!=null&&!isDestory){
                                    // As in info, false here means the server rejected the request
                                    // with a non-zero code.
                                    iEmplyeeCompanyInfo.showDimissionResult(false,result.getRespMessage());
                                }
                            }
                        }catch (Exception e){
                            if(iEmplyeeCompanyInfo!=null&&!isDestory){
                                // A parse error or any other exception here gets its own fixed
                                // failure text, distinct from the timeout text used below.
                                iEmplyeeCompanyInfo.showDimissionResult(false,"操作失败");
                            }
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String message) {
                        Log.e("ll_rr","操作失败:"+message);
                        if(iEmplyeeCompanyInfo!=null&&!isDestory){
                            iEmplyeeCompanyInfo.showDimissionResult(false,message);
                        }
                    }

                    @Override
                    public void onTimeOut(String message) {
                        Log.e("ll_rr","操作超时");
                        if(iEmplyeeCompanyInfo!=null&&!isDestory){
                            iEmplyeeCompanyInfo.showDimissionResult(false,"操作超时");
                        }
                    }

                    @Override
                    public String setJsonParams() {
                        Log.e("ll_rr","setJsonParams:"+new Gson().toJson(entity));
                        return new Gson().toJson(entity);
                    }

                    @Override
                    public Map<String, String> setHead() {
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
        // Nulling the view before calling super makes every callback that arrives later skip the
        // view through its null check, whatever isDestory holds at that moment.
        iEmplyeeCompanyInfo = null;
        super.onDestroy();
    }
}
