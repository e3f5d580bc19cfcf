/*
 * Shows a WebView page whose title and content depend on the "type" intent extra. For "message"
 * the "url" extra is rendered as inline HTML. For "register_agree" the agreement text from
 * Config.appSettingEntity is loaded either as an address or as HTML. When that text is not yet
 * available, GetBaseInfoPresenter fetches the app settings; the result returns through
 * showAppSetting, which sends message 3 or -3 to the handler, and the handler retries the
 * agreement load. The header back button and the hardware back key both step back through WebView
 * history before leaving the screen.
 */
package com.pelnemex.weeklysalary.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.base.BaseFragmentActivity;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.mvp.presenter.GetBaseInfoPresenter;
import com.pelnemex.weeklysalary.mvp.view.IBaseInfo;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.DialogManager;
import com.pelnemex.weeklysalary.utils.TimeUtils;

public class WebActivity extends BaseFragmentActivity implements IBaseInfo {
    private static String tag = WebActivity.class.getSimpleName();
    @BindView(R.id.web_view)
    WebView web_view;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.tv_header_txt)
    TextView txt_title;
    @BindView(R.id.activity_main)
    LinearLayout activity_main;

    private GetBaseInfoPresenter presenter;

    private String url = "";
    private String id = "";
    private String type = "";
    private String title = "";
    private String time = "";
    private String content = "";

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * activity. handleMessage therefore updates the title and WebView on that thread, whichever
     * thread calls showAppSetting.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by showAppSetting(true). The branches repeat initView's titles. For
                // register_agree the agreement is read again from Config.appSettingEntity, and if
                // it is still empty an error title is shown instead.
                case 3:  // 应用设置加载成功
                    if ("help".equals(type)) {
                        txt_title.setText("帮助中心");
                    } else if ("register_agree".equals(type)) {
                        txt_title.setText("注册协议");
                        if (Config.appSettingEntity != null && Config.appSettingEntity.getResult() != null && !TextUtils.isEmpty(Config.appSettingEntity.getResult().getUSER_REGISTER_AGREEMENT())) {

                            if (Config.appSettingEntity.getResult().getUSER_REGISTER_AGREEMENT().startsWith("http")) {
                                web_view.loadUrl(Config.appSettingEntity.getResult().getUSER_REGISTER_AGREEMENT());
                            } else {
                                web_view.loadDataWithBaseURL(Config.getUrl(), Config.appSettingEntity.getResult().getUSER_REGISTER_AGREEMENT(), "text/html", "UTF-8", "");
                            }

                        } else {
                            txt_title.setText("加载出错");
                        }

                    } else if ("phone_agree".equals(type)) {
                        txt_title.setText("运营商授权协议");
                        TimeUtils.getSignTime(System.currentTimeMillis());
                    } else if ("offline_pay".equals(type)) {
                        txt_title.setText("线下还款");
                    }
                    break;
                // Sent by showAppSetting(false).
                case -3: // 应用设置加载失败
                    txt_title.setText("加载出错");
                    break;
                case -4:
                    txt_title.setText("加载出错");
                    break;
            }
        }
    };


    @Override
    public void initView() {
        ButterKnife.bind(this);
        presenter = new GetBaseInfoPresenter(this, this);
        addLifeCircle(presenter);


        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        time = getIntent().getStringExtra("time");
        content = getIntent().getStringExtra("content");


        // finish() only schedules closing, so the rest of initView still runs. Every comparison
        // calls equals on the literal, so a null type matches no branch and throws nothing.
        if (TextUtils.isEmpty(type)) {
            CommonUtils.ToastS(this, "异常错误");
            finish();
        }

        final WebSettings webSettings = web_view.getSettings();
        // Wide viewport combined with overview mode scales the page to the screen width.
        // LOAD_NO_CACHE makes every load fetch fresh content.
        webSettings.setJavaScriptEnabled(true);  //启用js
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        //不调用第三方浏览器即可进行页面反映
        web_view.setWebViewClient(new WebViewClient() {
            // Loading the link here and returning true keeps navigation inside this WebView. Each
            // followed link also enters its history, which the back handling relies on.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        //避免中文出现乱码!
        web_view.getSettings().setDefaultTextEncodingName("utf-8");

        if ("banner".equals(type) || "artic".equals(type)) {

        } else if ("message".equals(type)) { // 消息


            if (!TextUtils.isEmpty(title)) {
                txt_title.setText(title);
            } else {
                txt_title.setText("加载出错");
            }

            // For messages the "url" extra holds HTML markup, not an address. Config.getUrl()
            // serves as the base that relative links resolve against.
            web_view.loadDataWithBaseURL(Config.getUrl(), url, "text/html", "UTF-8", "");

        } else if ("help".equals(type)) {  // 帮助
            txt_title.setText("帮助中心");
        } else if ("up".equals(type)) {  // 提额攻略
            txt_title.setText("提额攻略");
        } else if ("service".equals(type)) {  // 联系客服
            txt_title.setText("联系客服");
        } else if ("register_agree".equals(type)) { // 注册协议
            txt_title.setText("注册协议");
            if (Config.appSettingEntity != null && Config.appSettingEntity.getResult() != null && !TextUtils.isEmpty(Config.appSettingEntity.getResult().getUSER_REGISTER_AGREEMENT())) {
                // Agreement text starting with "http" is treated as an address and loaded.
                // Anything else, for example "<p>Terms</p>", is rendered inline as HTML.
                if (Config.appSettingEntity.getResult().getUSER_REGISTER_AGREEMENT().startsWith("http")) {
                    web_view.loadUrl(Config.appSettingEntity.getResult().getUSER_REGISTER_AGREEMENT());
                } else {
                    web_view.loadDataWithBaseURL(Config.getUrl(), Config.appSettingEntity.getResult().getUSER_REGISTER_AGREEMENT(), "text/html", "UTF-8", "");
                }
            } else {
                // The loading dialog opened here is closed in showAppSetting on both success and
                // failure. The page is filled in later, when the handler receives message 3.
                DialogManager.getInstance().showLoadingDialog(this, "");
                presenter.getAppSetting("ignore");
            }

        } else if ("phone_agree".equals(type)) { // 运营商授权协议
            txt_title.setText("运营商授权协议");
        } else if ("load".equals(type)) {

        } else if ("offline_pay".equals(type)) { // 线下还款
            txt_title.setText("线下还款");
        }


        // Mirrors onKeyDown: the button goes back one page in WebView history when it can,
        // otherwise it closes the activity.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击左上方返回键,也可以焦点返回上一页面
                // 手动实现向左翻页功能
                if (web_view != null && web_view.canGoBack()) {
                    web_view.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void doMainCallBack(DataSynEvent event) {

    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayoutID() {
        return R.layout.activity_web1;
    }


    @Override
    protected void onDestroy() {
        // After destroy the field is set to null. The null checks here and in onKeyDown and the
        // back listener keep later calls from touching a destroyed view.
        if (web_view != null) {
            web_view.clearHistory();
            web_view.clearCache(true);
            web_view.clearFormData();
            web_view.destroy();
            web_view = null;
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (web_view == null) {
                return super.onKeyDown(keyCode, event);
            }
            // Back is consumed while WebView history remains. Only on the first page does the
            // superclass handle the key.
            if (web_view.canGoBack()) {
                web_view.goBack();//返回上一页面
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public void getMessageDetail(int messageId) {

    }

    public void getArticDetail(int articId) {

    }

    @Override
    public void showBaseSetting(boolean success) {

    }

    @Override
    public void showAppSetting(boolean appSetting) {

        // The dialog is cleared before either message is sent, so it never stays open after the
        // settings request ends.
        DialogManager.getInstance().clearLoadDialog();
        if (appSetting) {
            handler.sendEmptyMessage(3);
        } else {
            handler.sendEmptyMessage(-3);
        }
    }
}
