/*
 * Fills a header and a message line from the arguments, falling back to built-in text when a key
 * is missing. The back button either goes back or closes the host activity, depending on the
 * "type" argument.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.base.BaseFragment;
import com.pelnemex.weeklysalary.base.BaseFragmentActivity;
import com.pelnemex.weeklysalary.base.DataSynEvent;

/**
 *  全屏提示界面
 */

public class FragmentOverPage extends BaseFragment {

    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.tv_header_txt)
    TextView tvHeaderTxt;
    @BindView(R.id.rl_help)
    RelativeLayout rl_help;
    @BindView(R.id.iv_empty)
    ImageView iv_empty;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;

    /**
     * These are placeholders only; initView overwrites all three from the arguments.
     */
    private String title="";
    private String content="";
    private String type="";

    public FragmentOverPage() {
    }

    public static FragmentOverPage newInstance(Bundle args) {
        FragmentOverPage fragment = new FragmentOverPage();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.salary_fragment_over_page;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this, root);
        // Any value other than "back" makes the back button finish the activity, so passing
        // "close" ends the whole screen, while a missing key behaves like "back". getArguments()
        // is used without a null check, so the arguments must be set.
        type=getArguments().getString("type","back");
        title=getArguments().getString("title","申请离职");
        content=getArguments().getString("content","您的离职申请已经提交！");

        tvHeaderTxt.setText(title);
        tv_empty.setText(content);

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type is never null here, because getString with a default never returns null;
                // with any value other than "back", the else branch finishes the activity instead
                // of popping back.
                if ("back".equals(type))
                    ((BaseFragmentActivity) _mActivity).onBackPressedSupport();
                else
                    _mActivity.finish();
            }
        });
    }

    @Override
    public void doMainCallBack(DataSynEvent event) {

    }

    @Override
    public void initData() {

    }
}
