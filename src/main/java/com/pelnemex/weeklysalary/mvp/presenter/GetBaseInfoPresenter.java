/*
 * Fetches two server configuration sets, the base configuration and the app settings, and caches
 * each one in a static field of Config. getBaseSetting and getAppSetting each post a body that is
 * signed per request from a UTC timestamp and the service name. On respCode "0" the parsed result
 * is stored in Config before the IBaseInfo view is told true. Any other code, a parse error, a
 * failure or a timeout leaves the cached value as it was and reports false. The view receives only
 * a flag, so code that needs the data reads it from Config.
 */
package com.pelnemex.weeklysalary.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.pelnemex.weeklysalary.application.MyApplication;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.Entity.BaseConfigDTO;
import com.pelnemex.weeklysalary.mvp.Entity.GetAppSettingResult;
import com.pelnemex.weeklysalary.mvp.base.BasePresenter;
import com.pelnemex.weeklysalary.mvp.model.BaseDmrPostBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.BaseDmrSignBean;
import com.pelnemex.weeklysalary.mvp.view.IBaseInfo;
import com.pelnemex.weeklysalary.utils.HeaderUtil;
import com.pelnemex.weeklysalary.utils.TimeUtils;
import com.pelnemex.weeklysalary.utils.VolleyUtil;

import java.util.Map;

/**
 * Description: 获取基础配置信息和应用配置信息的接口逻辑
 */

public class GetBaseInfoPresenter extends BasePresenter {
    /**
     * The view to notify; it may be null, and it is cleared in onDestroy, so each callback
     * null-checks it.
     */
    private IBaseInfo iBaseInfo;
    /**
     * Unlike the other presenters, the context is passed separately and iBaseInfo is not
     * dereferenced here, so a null view is accepted.
     */
    public GetBaseInfoPresenter(Context context, IBaseInfo iBaseInfo) {
        super(context);
        this.iBaseInfo = iBaseInfo;
    }
    /**
     * Posts a signed BASE_INFO_ENUM request; on success the parsed BaseConfigDTO replaces
     * Config.baseConfigDTO.
     */
    public void getBaseSetting(String tag){
        VolleyUtil.getCommonPost(mContext
                , tag
                , Config.getUrl()+ RequestUrl.ACTION_BASE_INFO
                , new VolleyUtil.VolleyResponse() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("ll_rr","获取基础配置信息结果："+response);
                        try{
                            BaseConfigDTO result = new Gson().fromJson(response,BaseConfigDTO.class);
                            if("0".equals(result.getRespCode())){
                                // This assignment sits outside the view guard, so the
                                // configuration is cached even when the view is gone or the
                                // presenter has been destroyed.
                                Config.baseConfigDTO = result;
                                if(iBaseInfo!=null&&!isDestory){
                                    iBaseInfo.showBaseSetting(true);
                                }
                            }else {
                                if(iBaseInfo!=null&&!isDestory){
                                    // A non-zero code reports false without any message; the
                                    // server's respMessage is not passed on.
                                    iBaseInfo.showBaseSetting(false);
                                }
                            }
                        }catch (Exception e){
                            if(iBaseInfo!=null&&!isDestory){
                                // A parse error also reports false and leaves Config.baseConfigDTO
                                // holding its earlier value, which is null if no fetch has
                                // succeeded before.
                                iBaseInfo.showBaseSetting(false);
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        Log.e("ll_rr","获取基础配置信息失败:"+message);
                        if(iBaseInfo!=null&&!isDestory){
                            iBaseInfo.showBaseSetting(false);
                        }
                    }

                    @Override
                    public void onTimeOut(String message) {
                        Log.e("ll_rr","获取基础配置信息超时");
                        if(iBaseInfo!=null&&!isDestory){
                            iBaseInfo.showBaseSetting(false);
                        }
                    }

                    @Override
                    public String setJsonParams() {
                        // The timestamp is read once and reused for both the sign bean and the
                        // body, so the signature is computed over exactly the timestamp that is
                        // sent.
                        String ts = TimeUtils.getUTCTimeStr();
                        // The sign bean is built from the same service constant and timestamp that
                        // go into the body below; getSign1 supplies the signature string.
                        BaseDmrSignBean baseDmrBean = new BaseDmrSignBean(RequestUrl.BASE_INFO_ENUM, ts);
                        BaseDmrPostBean baseDmrPostBean = new BaseDmrPostBean();
                        // The service written here must stay the same constant that was passed to
                        // the sign bean, or the body and its signature describe different
                        // services.
                        baseDmrPostBean.setService(RequestUrl.BASE_INFO_ENUM);
                        baseDmrPostBean.setTimestamp(ts);
                        baseDmrPostBean.setSignature(baseDmrBean.getSign1());
                        return new Gson().toJson(baseDmrPostBean);
                    }

                    @Override
                    public Map<String, String> setHead() {
                        // The signature travels in the JSON body, while the header set used here
                        // is the one without a signature.
                        return HeaderUtil.makeNoSignHeader();
                    }

                    @Override
                    public void setStringParams(Map<String, String> map) {

                    }
                }
                ,MyApplication.getInstance().getQueue());

    }
    /**
     * Same flow as getBaseSetting, but for the APPSETTING_ENUM service, with the parsed
     * GetAppSettingResult cached in Config.appSettingEntity.
     */
    public void getAppSetting(String tag){
        VolleyUtil.getCommonPost(mContext
                , tag
                , Config.getUrl()+ RequestUrl.ACTION_APPSETTING
                , new VolleyUtil.VolleyResponse() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("ll_rr","获取配置信息结果："+response);
                        try{
                            GetAppSettingResult result = new Gson().fromJson(response,GetAppSettingResult.class);
                            if("0".equals(result.getRespCode())){
                                // As in getBaseSetting, the cache is updated before the view guard
                                // and regardless of whether the view is still present.
                                Config.appSettingEntity = result;
                                if(iBaseInfo!=null&&!isDestory){
                                    iBaseInfo.showAppSetting(true);
                                }
                            }else {
                                if(iBaseInfo!=null&&!isDestory){
                                    iBaseInfo.showAppSetting(false);
                                }
                            }
                        }catch (Exception e){
                            if(iBaseInfo!=null&&!isDestory){
                                // A parse error reports false and keeps any previously cached app
                                // settings.
                                iBaseInfo.showAppSetting(false);
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        Log.e("ll_rr","获取配置信息失败:"+message);
                        if(iBaseInfo!=null&&!isDestory){
                            iBaseInfo.showAppSetting(false);
                        }
                    }

                    @Override
                    public void onTimeOut(String message) {
                        Log.e("ll_rr","获取配置信息超时");
                        if(iBaseInfo!=null&&!isDestory){
                            iBaseInfo.showAppSetting(false);
                        }
                    }

                    @Override
                    public String setJsonParams() {
                        String ts = TimeUtils.getUTCTimeStr();
                        // These signing steps mirror getBaseSetting, with APPSETTING_ENUM used for
                        // both the sign bean and the body.
                        BaseDmrSignBean baseDmrBean = new BaseDmrSignBean(RequestUrl.APPSETTING_ENUM, ts);
                        BaseDmrPostBean baseDmrPostBean = new BaseDmrPostBean();
                        baseDmrPostBean.setService(RequestUrl.APPSETTING_ENUM);
                        baseDmrPostBean.setTimestamp(ts);
                        baseDmrPostBean.setSignature(baseDmrBean.getSign1());
                        return new Gson().toJson(baseDmrPostBean);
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
        // Clearing the view before super.onDestroy makes replies that arrive later skip the view,
        // while a successful reply still updates the Config cache.
        iBaseInfo = null;
        super.onDestroy();
    }
}
