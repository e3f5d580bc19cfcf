/*
 * Shows a list of notices, passed as a JSON array string under the argument key "content", one
 * entry at a time. initView parses the array, configures the WebView and shows entry 0. Each click
 * on the confirm button either closes the activity or advances index and calls refreshView.
 * refreshView sets the title, shows the body either in the WebView (as a URL or as HTML) or in the
 * TextView (as plain text with a date), and labels the button by whether the entry is the last
 * one. An empty argument, invalid JSON or an empty array makes the screen back out at once.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.base.BaseFragment;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.utils.TimeUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class FragmentNotice extends BaseFragment {
    @BindView(R.id.tv_header_txt)
    TextView txt_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_comfirm)
    TextView tv_comfirm;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.web_view)
    WebView web_view;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;


    /**
     * Raw JSON array string from the arguments; the local variable content in refreshView shadows
     * it.
     */
    private String content = "";
    private JSONArray jsonArray;
    /**
     * Position of the entry on screen; it only goes up, one step per confirm click.
     */
    private int index = 0;
    private Subscription subscription;

    public static FragmentNotice newInstance(Bundle args) {
        FragmentNotice fragmentNotice = new FragmentNotice();
        fragmentNotice.setArguments(args);
        return fragmentNotice;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this, root);
        // The header back button is hidden; the screen is left through the confirm button or the
        // system back key.
        rl_back.setVisibility(View.GONE);
        doOnClickAction(tv_comfirm);
        content = getArguments().getString("content");
        // With nothing to show, the screen backs out before any WebView setup.
        if (TextUtils.isEmpty(content)) {
            _mActivity.onBackPressed();
            return;
        }
        web_view.setWebViewClient(new WebViewClient() {


            // Every link followed inside a notice loads in this same WebView; returning true tells
            // the WebView not to handle the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持JavaScript脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(true);
        webSettings.setDefaultFontSize(12);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);

        // A parse failure or an empty array also backs out, so refreshView is only reached when
        // there is at least one entry.
        try {
            jsonArray = new JSONArray(content);
            if (jsonArray.length() > 0) {
                index = 0;
                refreshView();
            } else {
                _mActivity.onBackPressed();
            }
        } catch (Exception e) {
            _mActivity.onBackPressed();
            e.printStackTrace();
        }
    }

    private void doOnClickAction(View v) {
        subscription = RxView.clicks(v).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void result) {
                switch (v.getId()) {
                    case R.id.tv_comfirm:
                        // refreshView gives the last entry a label that contains this text, so the
                        // label doubles as the end-of-list check. On the last entry the activity
                        // closes; otherwise the next entry is shown.
                        if (tv_comfirm.getText().toString().trim().contains("知道")) {
                            _mActivity.finish();
                        } else {
                            index++;
                            refreshView();
                        }
                        break;
                }
            }
        });

    }

    private void refreshView() {
        // Because of the bounds check, a click past the end changes nothing.
        if (jsonArray != null && index < jsonArray.length()) {
            // Example: with three entries, indexes 0 and 1 get the "next" label and index 2 gets
            // the closing label.
            if (index == jsonArray.length() - 1) {
                tv_comfirm.setText("知道了");
            } else {
                tv_comfirm.setText("下一条");
            }
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                String title = jsonObject.optString("title");
                String content = jsonObject.optString("content");
                // A missing or empty title falls back to a fixed default heading.
                if (TextUtils.isEmpty(title)) {
                    title = "维护公告";
                }
                txt_title.setText(title);
                // An empty body leaves the previous entry's content views as they were.
                if (!TextUtils.isEmpty(content)) {
                    // Content that starts with "http" is loaded as a URL. Otherwise, content
                    // that contains "<" is rendered as HTML against the configured web base URL.
                    // Anything else is shown as plain text.
                    if (content.startsWith("http")) {
                        tv_content.setVisibility(View.GONE);
                        web_view.setVisibility(View.VISIBLE);
                        tv_date.setVisibility(View.GONE);
                        web_view.loadUrl(content);
                    }else if (content.contains("<")) {
                        tv_content.setVisibility(View.GONE);
                        web_view.setVisibility(View.VISIBLE);
                        tv_date.setVisibility(View.GONE);
                        web_view.loadDataWithBaseURL(Config.getWebUrl(), content, "text/html", "UTF-8", "");
                    } else {

                        tv_content.setVisibility(View.VISIBLE);
                        web_view.setVisibility(View.GONE);

                        // plain text without its own indentation gets a transparent two-character indent
                        if((content.contains("&nbs")||content.contains("\\t")||content.contains("\t"))){
                            tv_content.setText(content);
                        }else {
                            // Worked case: the body "abc" becomes a five-character string, and the
                            // span from 0 to 2 covers only the two prefix characters.
                            SpannableStringBuilder stringBuilder = new SpannableStringBuilder("缩进"+content);
                            stringBuilder.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            tv_content.setText(stringBuilder);
                        }

                        // A date is shown only for plain-text bodies; the web branches above hide
                        // it.
                        String updateTime = jsonObject.optString("updateTime");
                        if (!TextUtils.isEmpty(updateTime)) {
                            tv_date.setVisibility(View.VISIBLE);
                            // A value that already contains the year or month character is shown
                            // as it is; any other value is parsed to a number.
                            if (updateTime.contains("年") || updateTime.contains("月")) {
                                tv_date.setText(updateTime);
                            } else {
                                long time = TimeUtils.StringToLong1(updateTime);
                                // The test passes only values of at least 1000, which are divided
                                // by 1000 before formatting; anything else is shown raw. Example:
                                // 1500 is formatted as 1, while 999 is shown as the raw string.
                                if (time > 0 && time / 1000 > 0) {
                                    tv_date.setText(TimeUtils.getTimeStr(time / 1000));
                                } else {
                                    tv_date.setText(updateTime);
                                }
                            }
                        } else {
                            tv_date.setVisibility(View.GONE);
                        }
                    }


                }


            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    public void doMainCallBack(DataSynEvent sticky) {

    }

    @Override
    public boolean onBackPressedSupport() {
        _mActivity.onBackPressed();
        return false;
    }

    @Override
    public void onDestroyView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (web_view != null) {
            web_view.clearHistory();
            web_view.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayout() {
        return R.layout.fragment_notice;
    }
}
