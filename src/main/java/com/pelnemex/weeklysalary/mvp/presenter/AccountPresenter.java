/*
 * Wraps three account calls, namely balance, withdrawal and withdrawal history, each as a JSON
 * POST through VolleyUtil with headers from HeaderUtil.makeNoSignHeader. Each call hands
 * VolleyUtil an anonymous callback. That callback serializes the caller's bean, parses the reply
 * with Gson and forwards one result to the IAccount view. The view's first argument tells success
 * from failure and the second carries the data or an error text. Every callback checks both the
 * view reference and the inherited isDestory flag first, so replies that arrive after onDestroy
 * are dropped.
 */
package com.pelnemex.weeklysalary.mvp.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.pelnemex.weeklysalary.application.MyApplication;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.Entity.AccountResult;
import com.pelnemex.weeklysalary.mvp.Entity.WithdrawHistoryResult;
import com.pelnemex.weeklysalary.mvp.base.BasePresenter;
import com.pelnemex.weeklysalary.mvp.model.AccountPostBean;
import com.pelnemex.weeklysalary.mvp.model.AccountWithdrawHistoryPostBean;
import com.pelnemex.weeklysalary.mvp.model.AccountWithdrawPostBean;
import com.pelnemex.weeklysalary.mvp.model.BaseDmrResultBean;
import com.pelnemex.weeklysalary.mvp.view.IAccount;
import com.pelnemex.weeklysalary.utils.HeaderUtil;
import com.pelnemex.weeklysalary.utils.VolleyUtil;

import java.util.Map;

public class AccountPresenter extends BasePresenter {
    /**
     * The view that receives every result. It is set once in the constructor and nulled in
     * onDestroy, which is why each callback checks it for null.
     */
    private IAccount iAccount;

    public AccountPresenter(IAccount iAccount) {
        // The context passed to BasePresenter is taken from the view, so the view must be non-null
        // here or the constructor throws.
        super(iAccount.getmContext());
        this.iAccount = iAccount;
    }

    /**
     * 获取可提现余额
     */
    public void info(final AccountPostBean postBean, String tageName) {

        // The URL is Config.getUrl() plus the action path, and the caller's tageName goes with the
        // request. The final postBean is captured by the anonymous callback and read only in
        // setJsonParams.
        VolleyUtil.getCommonPost(mContext, tageName, Config.getUrl() + RequestUrl.ACTION_ACCOUNT_ENUM, new VolleyUtil.VolleyResponse() {
            @Override
            public void onSuccess(String result) {
                Log.e("ll_rr", "可提现余额：" + result);
                try {
                    // Malformed JSON throws here and lands in the catch below. An empty body makes
                    // Gson return null, so the getRespCode call that follows throws and reaches
                    // the same catch.
                    AccountResult accountResult = new Gson().fromJson(result, AccountResult.class);
                    // "0" marks success. Putting the literal first means a missing respCode goes
                    // to the error branch instead of throwing.
                    if ("0".equals(accountResult.getRespCode())) {
                        // Both checks are needed because onDestroy nulls iAccount and the
                        // BasePresenter flag isDestory is tested as well. Either one being set
                        // suppresses the view call.
                        if (iAccount != null && !isDestory) {
                            iAccount.showAccountResult(true, accountResult.getBalance());
                        }
                    } else {
                        if (iAccount != null && !isDestory) {
                            // A non-zero respCode reports false, with the server's respMessage as
                            // the text.
                            iAccount.showAccountResult(false, accountResult.getRespMessage());
                        }
                    }

                } catch (Exception e) {
                    if (iAccount != null && !isDestory) {
                        iAccount.showAccountResult(false, "获取失败");
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error) {
                Log.e("ll_rr", "获取失败:" + error);
                // Network failures pass VolleyUtil's error text to the view unchanged, while
                // timeouts use a fixed message.
                if (iAccount != null && !isDestory) {
                    iAccount.showAccountResult(false, error);
                }
            }

            @Override
            public void onTimeOut(String timeOut) {
                Log.e("ll_rr", "获取超时");
                if (iAccount != null && !isDestory) {
                    iAccount.showAccountResult(false, "获取超时");
                }
            }

            @Override
            public String setJsonParams() {
                Log.e("ll_rr", "setJsonParams:" + new Gson().toJson(postBean));
                return new Gson().toJson(postBean);
            }

            @Override
            public Map<String, String> setHead() {
                return HeaderUtil.makeNoSignHeader();
            }

            // Adds nothing to the map, so the only payload built here is the JSON from
            // setJsonParams.
            @Override
            public void setStringParams(Map<String, String> map) {

            }
        }, MyApplication.getInstance().getQueue());
    }

    /**
     * 点击提现
     */
    public void withdraw(final AccountWithdrawPostBean postBean, String tageName) {

        // Follows the same flow as info, but posts to the withdraw action and reports through
        // showWithdrawResult.
        VolleyUtil.getCommonPost(mContext, tageName, Config.getUrl() + RequestUrl.ACTION_WITHDRAW_ENUM, new VolleyUtil.VolleyResponse() {
            @Override
            public void onSuccess(String result) {
                Log.e("ll_rr", "可提现余额：" + result);
                try {
                    // Only respCode and respMessage are read from this reply, so the generic
                    // BaseDmrResultBean is enough to parse it.
                    BaseDmrResultBean baseDmrResultBean = new Gson().fromJson(result, BaseDmrResultBean.class);
                    if ("0".equals(baseDmrResultBean.getRespCode())) {
                        if (iAccount != null && !isDestory) {
                            // Success carries no data, so the message is an empty string.
                            iAccount.showWithdrawResult(true, "");
                        }
                    } else {

                        if (iAccount != null && !isDestory) {
                            // Same as info: a business error is reported with false and the
                            // server's respMessage.
                            iAccount.showWithdrawResult(false, baseDmrResultBean.getRespMessage());
                        }

                    }

                } catch (Exception e) {
                    if (iAccount != null && !isDestory) {
                        iAccount.showWithdrawResult(false, "获取失败");
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error) {
                Log.e("ll_rr", "获取失败:" + error);
                if (iAccount != null && !isDestory) {
                    iAccount.showWithdrawResult(false, error);
                }
            }

            @Override
            public void onTimeOut(String timeOut) {
                Log.e("ll_rr", "获取超时");
                if (iAccount != null && !isDestory) {
                    iAccount.showWithdrawResult(false, "获取超时");
                }
            }

            @Override
            public String setJsonParams() {
                Log.e("ll_rr", "setJsonParams:" + new Gson().toJson(postBean));
                return new Gson().toJson(postBean);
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
     * 提现记录
     */
    public void withdrawhistory(final AccountWithdrawHistoryPostBean postBean, String tageName) {

        // Follows the same flow again, for the withdrawal history action.
        // showWithdrawHistoryResult takes a third argument, the total.
        VolleyUtil.getCommonPost(mContext, tageName, Config.getUrl() + RequestUrl.ACTION_WITHDRAW_HISTORY_ENUM, new VolleyUtil.VolleyResponse() {
            @Override
            public void onSuccess(String result) {
                Log.e("ll_rr", "提现记录：" + result);
                try {
                    WithdrawHistoryResult withdrawHistoryResult = new Gson().fromJson(result, WithdrawHistoryResult.class);

                    if ("0".equals(withdrawHistoryResult.getRespCode())) {
                        if (iAccount != null && !isDestory) {
                            // On success the second argument is the list from getList() and the
                            // third is the server's total. Every failure path below passes a
                            // message string and a total of 0.
                            iAccount.showWithdrawHistoryResult(true, withdrawHistoryResult.getList(), withdrawHistoryResult.getTotal());
                        }
                    } else {
                        if (iAccount != null && !isDestory) {
                            iAccount.showWithdrawHistoryResult(false, withdrawHistoryResult.getRespMessage(), 0);
                        }

                    }

                } catch (Exception e) {
                    if (iAccount != null && !isDestory) {
                        iAccount.showWithdrawHistoryResult(false, "获取失败", 0);
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error) {
                Log.e("ll_rr", "获取失败:" + error);
                if (iAccount != null && !isDestory) {
                    iAccount.showWithdrawHistoryResult(false, error, 0);
                }
            }

            @Override
            public void onTimeOut(String timeOut) {
                Log.e("ll_rr", "获取超时");
                if (iAccount != null && !isDestory) {
                    iAccount.showWithdrawHistoryResult(false, "获取超时", 0);
                }
            }

            @Override
            public String setJsonParams() {
                Log.e("ll_rr", "setJsonParams:" + new Gson().toJson(postBean));
                return new Gson().toJson(postBean);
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
        // Dropping the view reference makes every later callback skip the view, because each one
        // tests iAccount != null first.
        this.iAccount = null;
        super.onDestroy();
    }
}
