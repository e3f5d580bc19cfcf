/*
 * Screen for submitting a missed clock-in or clock-out request. initView reads a clock config, a
 * record and a direction ("on" or "off") from the fragment arguments, then shows the shift span
 * and a suggested time. Pressing confirm builds a signed ClockApplyPostBean from those values and
 * hands it to PatchCardPresenter. The presenter reports back through showPatchCardResult, which
 * closes the loading dialog and leaves the screen on success.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.base.BaseFragment;
import com.pelnemex.weeklysalary.base.BaseFragmentActivity;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.Entity.EmployeeClockConfigDTO;
import com.pelnemex.weeklysalary.mvp.Entity.EmployeeClockInfoDTO;
import com.pelnemex.weeklysalary.mvp.model.ClockApplyPostBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.ClockApplySignBean;
import com.pelnemex.weeklysalary.mvp.presenter.PatchCardPresenter;
import com.pelnemex.weeklysalary.mvp.view.IFragmentPatchCard;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.DialogManager;
import com.pelnemex.weeklysalary.utils.TimeUtils;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

public class salaryFragmentPatchCard extends BaseFragment implements IFragmentPatchCard {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.ll_loc)
    LinearLayout ll_loc;
    @BindView(R.id.tv_header_txt)
    TextView tv_header_txt;
    @BindView(R.id.iv_help)
    ImageView iv_help;
    @BindView(R.id.tv_help)
    TextView tv_help;
    @BindView(R.id.rl_help)
    RelativeLayout rl_help;

    @BindView(R.id.btn_type)
    TextView btn_type;
    @BindView(R.id.btn_time)
    TextView btn_time;
    @BindView(R.id.btn_confirm)
    TextView btn_confirm;
    @BindView(R.id.btn_class)
    TextView btn_class;
    private PatchCardPresenter patchCardPresenter;
    /**
     * Filled from the "content" argument when one is present.
     */
    private EmployeeClockInfoDTO infoDTO;
    /**
     * Required: without it initView leaves the screen, and no request can be built.
     */
    private EmployeeClockConfigDTO configDTO;

    /**
     * Set in initView to "on" or "off"; it picks the label, the default time and which work-time
     * field the request fills.
     */
    private String type = "";
    /**
     * The day of the missed clock; it is used both to compute the default times and as the apply
     * date.
     */
    private String dateString = "";
    /**
     * Holds the confirm-button click stream so onDestroyView can release it.
     */
    private Subscription subscription;

    private void onClickAction(final View view) {
        // throttleFirst passes only the first click in each 1000 ms window, so a double tap sends
        // one request.
        subscription = RxView.clicks(view).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                switch (view.getId()) {
                    case R.id.btn_confirm:
                        // With no logged-in user the click does nothing: no dialog and no request.
                        if (Config.userInfo != null) {
                            // This loading dialog stays up until showPatchCardResult clears it.
                            DialogManager.getInstance().showLoadingDialog(mContext, "数据加载中...");

                            String timestamp = TimeUtils.getSignTime(System.currentTimeMillis());
                            ClockApplyPostBean postBean = new ClockApplyPostBean();
                            postBean.setUserId(Config.userInfo.getUserId());
                            postBean.setService(RequestUrl.CLOCK_APPLY);
                            postBean.setTimestamp(timestamp);
                            if (configDTO != null)
                                postBean.setClockConfigId(configDTO.getClockConfigId());
                            // Only the day is sent; the time part is fixed at midnight.
                            postBean.setClockApplyDate(dateString + " 00:00:00");
                            // Exactly one work-time field receives the displayed time and the
                            // other gets an empty string. For any other type neither setter is
                            // called.
                            if (type.equals("on")) {
                                postBean.setWorkOnClockTime(btn_time.getText().toString().trim());
                                postBean.setWorkOffClockTime("");
                            } else if (type.equals("off")) {
                                postBean.setWorkOnClockTime("");
                                postBean.setWorkOffClockTime(btn_time.getText().toString().trim());
                            }

                            // Built from the bean's own getters, so every field above must be set
                            // first. Date and time are passed through CommonUtils before signing.
                            ClockApplySignBean clockApplySignBean = new ClockApplySignBean(postBean.getService(), postBean.getTimestamp(),
                                    postBean.getUserId(), postBean.getClockConfigId(),
                                    CommonUtils.getDateString(postBean.getClockApplyDate()),
                                    CommonUtils.getTimeString(postBean.getWorkOnClockTime()),
                                    CommonUtils.getTimeString(postBean.getWorkOffClockTime()));
                            // The signature must be in place before the bean reaches the
                            // presenter.
                            postBean.setSignature(clockApplySignBean.getSign1());

                            patchCardPresenter.getPatchCardResult(postBean);
                        }
                        break;
                }
            }
        });
    }

    public static salaryFragmentPatchCard newInstance(Bundle bundle) {
        salaryFragmentPatchCard fragment = new salaryFragmentPatchCard();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void doMainCallBack(DataSynEvent event) {

    }

    @Override
    public void onDestroyView() {
        // Releases the click subscription together with the view, before the base class tears
        // down.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public int setLayout() {
        return R.layout.salary_fragment_patch_card;
    }

    @Override
    public void initView() {
        // Binding must happen before any view field below is used.
        ButterKnife.bind(this, root);
        tv_header_txt.setText("补卡申请");
        rl_back.setOnClickListener(ExitClickListener);

        patchCardPresenter = new PatchCardPresenter(this);
        addLifeCircle(patchCardPresenter);

        // Each argument is parsed only when present and non-empty; a missing one leaves the field
        // null.
        if (!TextUtils.isEmpty(getArguments().getString("content", "")))
            infoDTO = new Gson().fromJson(getArguments().getString("content"), EmployeeClockInfoDTO.class);
        if (!TextUtils.isEmpty(getArguments().getString("config", "")))
            configDTO = new Gson().fromJson(getArguments().getString("config"), EmployeeClockConfigDTO.class);
        // Leaves the screen with a toast and returns before type and dateString are read.
        if (configDTO == null) {
            CommonUtils.ToastS(_mActivity, "无法补卡");
            _mActivity.onBackPressed();
            return;
        }

        // type is read without a default. If the argument is absent it is null, and type.equals
        // below would throw.
        type = getArguments().getString("type");
        dateString = getArguments().getString("dateString");

        //  设置班次
        String str_class = configDTO.getWorkTypeDurationName() + "：[ ";
        str_class = str_class + configDTO.getWorkStartTime() + " - ";

        // The end time adds getWorkHours() as minutes. For example, a value of 480 gives 480 × 60
        // × 1000 = 28,800,000 ms, which is eight hours after the start.
        long startTime = TimeUtils.StringToLong1(dateString + " " + configDTO.getWorkStartTime());
        long endTime = startTime + (configDTO.getWorkHours() * 60L * 1000);
        String end = TimeUtils.LongToString1(endTime);
        // For a 19-character result only the last 8 characters are appended; any other length is
        // appended whole. Either way the text is closed with " ]".
        if (end.length() == 19) {
            end = end.substring(end.length() - 8, end.length());
            str_class = str_class + end +" ]";
        } else {
            str_class = str_class + end + " ]";
        }
        btn_class.setText(str_class);

        // The suggested time shown here is the text later trimmed and submitted, so any edit to
        // btn_time changes what is sent.
        if (type.equals("on")) {
            btn_type.setText("上班");
            btn_time.setText(TimeUtils.LongToString1(startTime));
        } else if (type.equals("off")) {
            btn_type.setText("下班");
            btn_time.setText(TimeUtils.LongToString1(endTime));
        }

        btn_time.setTextSize(13);

        // The click handler is attached only after the checks above pass.
        onClickAction(btn_confirm);
    }

    @Override
    public void initData() {

    }

    @Override
    public void showPatchCardResult(boolean isSuccess, String message) {
        DialogManager.getInstance().clearLoadDialog();
        if (isSuccess) {
            CommonUtils.ToastS(mContext, message);
            ((BaseFragmentActivity) _mActivity).onBackPressedSupport();
        } else {
            CommonUtils.ToastS(mContext, message);
        }
    }
}
