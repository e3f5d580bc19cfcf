/*
 * Handles sign-up for an IRegisterView with two separate requests. register posts a
 * RegisterPostBean and, on success, stores the returned token and employee profile in Config and
 * in SPUtil before telling the view. sendCode posts a PhoneVerCodePostBean to ask for a
 * verification code and only reports the outcome. Both queue one Volley request on the
 * application's shared queue, send their bean as the JSON body with the same headers, and route
 * each outcome to one view method guarded by a non-null view and a false isDestory flag. onDestroy
 * clears the view, so late replies are ignored.
 */
package com.pelnemex.weeklysalary.mvp.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.pelnemex.weeklysalary.application.MyApplication;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.Entity.RegisterResult;
import com.pelnemex.weeklysalary.mvp.base.BasePresenter;
import com.pelnemex.weeklysalary.mvp.model.BaseDmrResultBean;
import com.pelnemex.weeklysalary.mvp.model.PhoneVerCodePostBean;
import com.pelnemex.weeklysalary.mvp.model.RegisterPostBean;
import com.pelnemex.weeklysalary.mvp.view.IRegisterView;
import com.pelnemex.weeklysalary.utils.HeaderUtil;
import com.pelnemex.weeklysalary.utils.SPUtil;
import com.pelnemex.weeklysalary.utils.VolleyUtil;

import java.util.Map;

public class RegisterPresenter extends BasePresenter {
    private IRegisterView iRegisterView;

    /**
     * The view must be non-null, because its context is read for BasePresenter before the field is
     * set.
     */
    public RegisterPresenter(IRegisterView iRegisterView) {
        super(iRegisterView.getmContext());
        this.iRegisterView = iRegisterView;
    }

    /**
     * Registers with the posted bean; the tag is passed to VolleyUtil with the request.
     */
    public void register(final RegisterPostBean entity, String tag){
        VolleyUtil.getCommonPost(mContext, tag, Config.getUrl() + RequestUrl.ACTION_REGISTER, new VolleyUtil.VolleyResponse() {
            @Override
            public void onSuccess(String result) {
                Log.e("ll_rr", "注册结果：" + result);
                try {
                    RegisterResult resultBean = new Gson().fromJson(result, RegisterResult.class);
                    // Success needs both a respCode of "0" and non-null employee info. A "0" reply
                    // without employee info is treated as failure and shows the server's
                    // respMessage.
                    if("0".equals(resultBean.getRespCode()) && resultBean.getEmployeeInfo() != null){
                        // The token and profile go into the in-memory Config fields first, then
                        // into SPUtil under fixed keys. All of this happens before the view is
                        // told, so a success handler finds them already set.
                        Config.USER_KEY = resultBean.getToken();
                        Config.userInfo = resultBean.getEmployeeInfo();
                        SPUtil.putString(mContext, "USERNAME", resultBean.getEmployeeInfo().getCellphone());
                        SPUtil.putString(mContext, "TOKEN", resultBean.getToken());
                        // The user id is stored with putLong and the balance with putFloat, so
                        // later reads of these keys must use the matching getter type.
                        SPUtil.putLong(mContext, "ID", resultBean.getEmployeeInfo().getUserId());
                        SPUtil.putFloat(mContext, "BALANCE", resultBean.getEmployeeInfo().getBalance());
                        SPUtil.putString(mContext, "IDCARD", resultBean.getEmployeeInfo().getIdCard());
                        SPUtil.putString(mContext, "REALNAME", resultBean.getEmployeeInfo().getRealName());

                        if(iRegisterView != null && !isDestory){
                            iRegisterView.showRegisterResult(true, "注册成功");
                        }
                    }else {
                        if(iRegisterView != null && !isDestory){
                            iRegisterView.showRegisterResult(false, resultBean.getRespMessage());
                        }
                    }
                } catch (Exception e) {
                    // Parse errors, including a null resultBean, show a fixed failure text.
                    if(iRegisterView != null && !isDestory){
                        iRegisterView.showRegisterResult(false, "注册失败");
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e("ll_rr", "注册失败:" + error);
                if(iRegisterView != null && !isDestory){
                    iRegisterView.showRegisterResult(false, error);
                }
            }

            @Override
            public void onTimeOut(String timeOut) {
                Log.e("ll_rr", "注册超时");
                if(iRegisterView != null && !isDestory){
                    iRegisterView.showRegisterResult(false, "请求超时");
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

    /**
     * Asks for a verification code. Unlike register, a success here changes no stored state and
     * only calls showGetCodeResult. The tag is passed to VolleyUtil with the request.
     */
    public void sendCode(final PhoneVerCodePostBean entity, String tag){
        VolleyUtil.getCommonPost(mContext, tag, Config.getUrl() + RequestUrl.ACTION_CODE, new VolleyUtil.VolleyResponse() {
            @Override
            public void onSuccess(String result) {
                Log.e("ll_rr", "发送短信结果：" + result);
                try {
                    BaseDmrResultBean dmrResultBean = new Gson().fromJson(result, BaseDmrResultBean.class);
                    if("0".equals(dmrResultBean.getRespCode())){
                        if(iRegisterView != null && !isDestory){
                            iRegisterView.showGetCodeResult(true, "发送成功");
                        }
                    }else {
                        if(iRegisterView != null && !isDestory){
                            iRegisterView.showGetCodeResult(false, dmrResultBean.getRespMessage());
                        }
                    }
                } catch (Exception e) {
                    if(iRegisterView != null && !isDestory){
                        // This catch shows the exception's own message, which can be null, rather
                        // than a fixed text.
                        iRegisterView.showGetCodeResult(false, e.getMessage());
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e("ll_rr", "发送短信失败:" + error);
                if(iRegisterView != null && !isDestory){
                    iRegisterView.showGetCodeResult(false, error);
                }
            }

            @Override
            public void onTimeOut(String timeOut) {
                Log.e("ll_rr", "发送短信超时");
                if(iRegisterView != null && !isDestory){
                    // The timeout argument is ignored, and a fixed timeout text is shown.
                    iRegisterView.showGetCodeResult(false, "发送超时");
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
        // The view is cleared before the base teardown, so late callbacks from both requests are
        // skipped.
        this.iRegisterView = null;
        super.onDestroy();
    }
}
