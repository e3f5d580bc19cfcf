/*
 * Shows one notice, built from the fragment arguments: a title, an optional formatted time and a
 * body. initView decides how to render the body, either as HTML, as a URL inside the WebView or as
 * plain text in a TextView, and hides whichever container it does not use. When the view is torn
 * down, the WebView is cleared and destroyed and its field is nulled. The host activity must be a
 * BaseFragmentActivity, because the back button casts to it.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.base.BaseFragment;
import com.pelnemex.weeklysalary.base.BaseFragmentActivity;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.utils.CommonUtils;

public class FragmentNoticeDetail extends BaseFragment {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_header_txt)
    TextView tv_header_txt;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.web_view)
    WebView web_view;
    @BindView(R.id.rl_content)
    RelativeLayout rl_content;

    /**
     * Every HTML body gets this in front, so all elements render at 30px; for example, a body of
     * "<p>hi</p>" is loaded as "<style>* {font-size:30px;}</style><p>hi</p>".
     */
    public static final String CSS_STYLE = "<style>* {font-size:30px;}</style>";

    public FragmentNoticeDetail() {
    }
    /**
     * 加载该FRAGMENT的静态方法
     *
     * @param args 携带参数
     * @return FRAGMENT
     */
    public static FragmentNoticeDetail newInstance(Bundle args) {
        // args must not be null, because initView reads "title", "content" and "time" through
        // getArguments() without a null check.
        FragmentNoticeDetail fragment = new FragmentNoticeDetail();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.salary_fragment_article_detail;
    }

    @Override
    public void initView() {
        // Binds the annotated fields against root, which the base class holds; every field used
        // below depends on this running first.
        ButterKnife.bind(this, root);
        String title =getArguments().getString("title");
        // Because of the "" default, content is never null: Bundle.getString with a default also
        // returns the default when the stored value is null, so the branches below can call
        // contains and length without a check.
        String content =getArguments().getString("content","");
        String time =getArguments().getString("time");
        //返回按钮
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseFragmentActivity)_mActivity).onBackPressedSupport();
            }
        });

        if (!TextUtils.isEmpty(title))
            tv_header_txt.setText(title);
        else
            tv_header_txt.setText("加载错误");

        // Without a time, the label is set to GONE so it takes no space; otherwise
        // CommonUtils.getCommonDate formats the raw string.
        if (!TextUtils.isEmpty(time))
          tv_time.setText(CommonUtils.getCommonDate(time));
        else
            tv_time.setVisibility(View.GONE);

        Log.e("ll_rr","content:"+content);

        // Any '<' marks the body as HTML, which is loaded as a string with CSS_STYLE in front
        // while the plain-text container is hidden.
        if (content.contains("<")) {
            web_view.setVisibility(View.VISIBLE);
            rl_content.setVisibility(View.GONE);

            WebSettings settings = web_view.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setLoadWithOverviewMode(true);//设置自适应屏幕，两者合用
            settings.setUseWideViewPort(true);//将图片调整到适合webView的大小
            // LOAD_NO_CACHE makes the resources the page references load from the network instead
            // of the cache.
            settings. setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Loading the URL in this same view and returning true keeps tapped links inside the
            // fragment instead of handing them to another app.
            web_view.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            web_view.getSettings().setDefaultTextEncodingName("utf-8");
            // Relative links and image paths in the body resolve against Config.getUrl(); the
            // empty last argument is the history URL.
            web_view.loadDataWithBaseURL(Config.getUrl(), CSS_STYLE+ content, "text/html", "UTF-8","");

        }else if (content.contains("<html")) {
            web_view.setVisibility(View.VISIBLE);
            rl_content.setVisibility(View.GONE);

            WebSettings settings = web_view.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setLoadWithOverviewMode(true);//设置自适应屏幕，两者合用
            settings.setUseWideViewPort(true);//将图片调整到适合webView的大小
            settings. setCacheMode(WebSettings.LOAD_NO_CACHE);
            web_view.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            web_view.getSettings().setDefaultTextEncodingName("utf-8");
            web_view.loadDataWithBaseURL(Config.getUrl(), CSS_STYLE+ content, "text/html", "UTF-8","");

        } else if (content.length()>8) {
            // For example, a body starting "https" has the prefix "http" and goes to loadUrl,
            // while "Payday moved to Friday" has the prefix "Payd" and is shown as styled HTML.
            if (content.substring(0, 4).contains("http")||content.substring(0, 4).contains("www")) {
                web_view.setVisibility(View.VISIBLE);
                rl_content.setVisibility(View.GONE);

                WebSettings settings = web_view.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setLoadWithOverviewMode(true);//设置自适应屏幕，两者合用
                settings.setUseWideViewPort(true);//将图片调整到适合webView的大小
                settings. setCacheMode(WebSettings.LOAD_NO_CACHE);
                web_view.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                web_view.getSettings().setDefaultTextEncodingName("utf-8");
                web_view.loadUrl(content);
            } else {
                web_view.setVisibility(View.VISIBLE);
                rl_content.setVisibility(View.GONE);

                WebSettings settings = web_view.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setLoadWithOverviewMode(true);//设置自适应屏幕，两者合用
                settings.setUseWideViewPort(true);//将图片调整到适合webView的大小
                settings. setCacheMode(WebSettings.LOAD_NO_CACHE);
                web_view.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                web_view.getSettings().setDefaultTextEncodingName("utf-8");
                web_view.loadDataWithBaseURL(Config.getUrl(), CSS_STYLE+ content, "text/html", "UTF-8","");
            }

        }

        else {
            // Plain text of 8 characters or fewer, including "", ends up here: "Hello" (5
            // characters) goes straight to tv_content, while "" shows the same placeholder used
            // for a missing title.
            rl_content.setVisibility(View.VISIBLE);
            web_view.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(content))
                tv_content.setText(content);
            else
                tv_content.setText("加载错误");

        }

    }



    @Override
    public void onDestroyView() {
        // The null check lets a repeated teardown skip this block; destroy frees the WebView, and
        // nulling the field stops later code from using a destroyed view.
        if (web_view != null) {
            web_view.clearHistory();
            web_view.clearCache(true);
            web_view.destroy();
            web_view = null;
        }
        super.onDestroyView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the fields against the view the base class creates; initView binds them again
        // against root.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Nothing to do here, because everything this page shows comes from the arguments in initView.
     */
    @Override
    public void doMainCallBack(DataSynEvent event) {

    }

    @Override
    public void initData() {

    }
}
