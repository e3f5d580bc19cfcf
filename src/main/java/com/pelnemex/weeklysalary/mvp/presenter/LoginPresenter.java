/*
 * Logs the employee in by posting the LoginPostBean as JSON and, on success, makes the session
 * available to the rest of the app. A reply counts as a success only when respCode is "0" and
 * employeeInfo is present. In that case the employee record and token go into static fields of
 * Config, several profile values and the token are written through SPUtil, the user id is
 * registered as a push alias, and the ILogin view is told true. Every other reply, a failure or a
 * timeout reports false with a message.
 */
package com.pelnemex.weeklysalary.mvp.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.pelnemex.weeklysalary.application.MyApplication;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.Entity.LoginResult;
import com.pelnemex.weeklysalary.mvp.base.BasePresenter;
import com.pelnemex.weeklysalary.mvp.model.LoginPostBean;
import com.pelnemex.weeklysalary.mvp.view.ILogin;
import com.pelnemex.weeklysalary.utils.HeaderUtil;
import com.pelnemex.weeklysalary.utils.SPUtil;
import com.pelnemex.weeklysalary.utils.VolleyUtil;
import com.umeng.message.UTrack;

import java.util.Map;

public class LoginPresenter extends BasePresenter {

    /**
     * The view that receives the login outcome; it is nulled in onDestroy, so each callback checks
     * it first.
     */
    private ILogin iLogin;

    public LoginPresenter(ILogin iLogin) {
        super(iLogin.getmContext());
        this.iLogin = iLogin;
    }
    /**
     * Only the token and employee fields of the reply are used; the outcome reaches the caller
     * through showLoginResult and not as a return value.
     */
    public void login(final LoginPostBean entity,String tag){
        VolleyUtil.getCommonPost(mContext
                , tag
                , Config.getUrl()+RequestUrl.ACTION_LOGIN
                , new VolleyUtil.VolleyResponse() {
                    @Override
                    public void onSuccess(String response) {
                        // the response carries the session token, so it is not logged
                        Log.e("ll_rr","登录结果：");
                        try{
                            LoginResult result = new Gson().fromJson(response,LoginResult.class);
                            // Both checks are needed: a "0" code with no employeeInfo would make
                            // the getEmployeeInfo calls below throw, so it is treated as a
                            // rejection and shows respMessage.
                            if("0".equals(result.getRespCode())&&result.getEmployeeInfo()!=null){
                                // Config is filled first because the alias registration below
                                // reads the user id back from Config.userInfo.
                                Config.userInfo = result.getEmployeeInfo();
                                Config.USER_KEY = result.getToken();
                                // If any of these SPUtil calls throws, the catch reports a failed
                                // login even though Config.userInfo and USER_KEY have already been
                                // set.
                                SPUtil.putString(mContext,"USERNAME",result.getEmployeeInfo().getCellphone());
                                SPUtil.putString(mContext,"TOKEN",result.getToken());
                                SPUtil.putLong(mContext,"ID",result.getEmployeeInfo().getUserId());
                                SPUtil.putFloat(mContext,"BALANCE",result.getEmployeeInfo().getBalance());
                                SPUtil.putString(mContext,"IDCARD",result.getEmployeeInfo().getIdCard());
                                SPUtil.putString(mContext,"REALNAME",result.getEmployeeInfo().getRealName());


                                // The id becomes a string by concatenation, so 42 becomes "42",
                                // and it is registered with the alias type "user". The callback
                                // only logs, so the result shown to the view does not depend on
                                // the alias outcome.
                                MyApplication.getInstance().getPushAgent().addAlias(Config.userInfo.getUserId()+"", "user", new UTrack.ICallBack() {
                                    @Override
                                    public void onMessage(boolean isSuccess, String message) {
                                        Log.e("ll_rr","别名增加 onMessage: "+isSuccess+" "+message);
                                    }
                                });
                                if(iLogin!=null&&!isDestory){
                                    iLogin.showLoginResult(true,"登录成功");
                                }
                            }else {
                                if(iLogin!=null&&!isDestory){
                                    // A rejected login passes false, so the view shows the server's
                                    // message and stays on the login screen.
                                    iLogin.showLoginResult(false,result.getRespMessage());
                                }
                            }
                        }catch (Exception e){
                            if(iLogin!=null&&!isDestory){
                                // An unparsable reply gets a fixed failure text instead of any
                                // server message.
                                iLogin.showLoginResult(false,"登录失败");
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        Log.e("ll_rr","登录失败:"+message);
                        if(iLogin!=null&&!isDestory){
                            iLogin.showLoginResult(false,message);
                        }
                    }

                    @Override
                    public void onTimeOut(String message) {
                        Log.e("ll_rr","登录超时");
                        if(iLogin!=null&&!isDestory){
                            iLogin.showLoginResult(false,"登录超时");
                        }
                    }

                    @Override
                    public String setJsonParams() {
                        // the login credentials are not logged
                        return new Gson().toJson(entity);
                    }

                    @Override
                    public Map<String, String> setHead() {
                        // The request is sent with the header set that carries no signature, and
                        // no string parameters are added.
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
        // Nulling the view before super makes any login reply that arrives later skip the view,
        // though a successful reply still updates Config and SPUtil.
        iLogin = null;
        super.onDestroy();
    }
}
