/*
 * Loads the user's bank card list and unbinds a card, each as a JSON POST through VolleyUtil. Both
 * calls serialize the caller's BaseDmrAuthPostBean unchanged and parse the reply with Gson. The
 * outcome goes to the IFragmentBankCard view as a success flag plus a message, with card data
 * added for the list call. Each callback checks that the view is still set and that isDestory is
 * false before calling it. onDestroy clears the view, which stops late replies from reaching it.
 */
package com.pelnemex.weeklysalary.mvp.presenter;

import com.google.gson.Gson;
import com.pelnemex.weeklysalary.application.MyApplication;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.base.BasePresenter;
import com.pelnemex.weeklysalary.mvp.model.BankListResultBean;
import com.pelnemex.weeklysalary.mvp.model.BaseDmrAuthPostBean;
import com.pelnemex.weeklysalary.mvp.model.BaseDmrResultBean;
import com.pelnemex.weeklysalary.mvp.view.IFragmentBankCard;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.HeaderUtil;
import com.pelnemex.weeklysalary.utils.VolleyUtil;

import java.util.Map;

public class BankCardPresenter extends BasePresenter {
    /**
     * This is set in the constructor and nulled in onDestroy. Every callback tests it before use.
     */
    private IFragmentBankCard view;

    public BankCardPresenter(IFragmentBankCard view) {
        super(view.getmContext());
        this.view = view;
    }

    /**
     * 获取银行卡列表数据
     */
    public void getBankCardResult(BaseDmrAuthPostBean baseDmrAuthPostBean) {
        // The request tag is the fixed "getBankCardResult". showBankCardResult gets
        // resultBean.getData() only on success, and null on every failure path.
        VolleyUtil.getCommonPost(mContext, "getBankCardResult", Config.getUrl() + RequestUrl.ACTION_BANKCARD_LIST, new VolleyUtil.VolleyResponse() {
            @Override
            public void onSuccess(String responseStr) {
                CommonUtils.logE(responseStr);
                try{
                    BankListResultBean resultBean =new Gson().fromJson(responseStr,BankListResultBean.class);
                    // getRespCode().equals("0") throws if respCode is missing, or if an empty body
                    // made Gson return null. In either case the catch reports "获取数据失败" with null
                    // data.
                    if (resultBean.getRespCode().equals("0")){
                        if (view!=null&&!isDestory){
                            view.showBankCardResult(true,"",resultBean.getData());
                        }
                    }else{
                        if (view!=null&&!isDestory){
                            view.showBankCardResult(false,resultBean.getRespMessage(),null);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if (view!=null&&!isDestory){
                        view.showBankCardResult(false,"获取数据失败",null);
                    }
                }
            }

            @Override
            public void onFailure(String errorStr) {
                if (view!=null&&!isDestory){
                    // A network failure forwards VolleyUtil's error text, while a timeout uses the
                    // fixed "请求超时".
                    view.showBankCardResult(false, errorStr,null);
                }

            }

            @Override
            public void onTimeOut(String timeoutStr) {
                if (view!=null&&!isDestory){
                    view.showBankCardResult(false,"请求超时",null);
                }
            }

            @Override
            public String setJsonParams() {
                // The caller's bean is serialized exactly as given. Nothing is added here, so the
                // caller must set every field the server needs beforehand.
                return new Gson().toJson(baseDmrAuthPostBean);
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
     * 解绑银行卡操作
     */
    public void doUnbindBankCardResult(BaseDmrAuthPostBean baseDmrAuthPostBean) {
        // Uses the same shape as getBankCardResult against the unbind action, reusing the caller's
        // bean. Success shows the fixed text "解绑成功", and failures show the server's respMessage or
        // a fixed message.
        VolleyUtil.getCommonPost(mContext, "doUnbindBankCardResult", Config.getUrl() + RequestUrl.ACTION_BANKCARD_UNBIND, new VolleyUtil.VolleyResponse() {
            @Override
            public void onSuccess(String responseStr) {
                CommonUtils.logE(responseStr);
                try{
                    // Only respCode and respMessage matter for unbinding, so the generic result
                    // bean is used here.
                    BaseDmrResultBean resultBean =new Gson().fromJson(responseStr,BaseDmrResultBean.class);
                    if (resultBean.getRespCode().equals("0")){
                        if (view!=null&&!isDestory){
                            view.showUnbindBankCardResult(true,"解绑成功");
                        }
                    }else{
                        if (view!=null&&!isDestory){
                            view.showUnbindBankCardResult(false,resultBean.getRespMessage());
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if (view!=null&&!isDestory){
                        view.showUnbindBankCardResult(false,"获取数据失败");
                    }
                }
            }

            @Override
            public void onFailure(String errorStr) {
                if (view!=null&&!isDestory){
                    view.showUnbindBankCardResult(false, errorStr);
                }

            }

            @Override
            public void onTimeOut(String timeoutStr) {
                if (view!=null&&!isDestory){
                    view.showUnbindBankCardResult(false,"请求超时");
                }
            }

            @Override
            public String setJsonParams() {
                return new Gson().toJson(baseDmrAuthPostBean);
            }

            @Override
            public Map<String, String> setHead() {
                return HeaderUtil.makeNoSignHeader();
            }

            // Adds no string parameters, so the request carries only the JSON body.
            @Override
            public void setStringParams(Map<String, String> map) {

            }
        }, MyApplication.getInstance().getQueue());
    }

    @Override
    public void onDestroy() {
        // Once this is null, replies still in flight skip the view, because every callback checks
        // it first.
        this.view = null;
        super.onDestroy();
    }
}
