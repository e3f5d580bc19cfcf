/*
 * Shows a message overview with three rows, account, exception and system, each showing the time
 * and title of that type's newest message. initView binds the views, wires throttled click
 * handlers and creates NoticePresenter. initData then calls refresh, which sends one signed
 * request per type. The presenter answers through showNoticeResult, and its type argument picks
 * the row to update. Tapping a row opens salaryFragmentNoticeList with that row's type under the
 * "type" argument, which that list reads before it falls back to the stored "uMessageDTO_type"
 * value.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.base.BaseFragment;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.Entity.MessageDTO;
import com.pelnemex.weeklysalary.mvp.model.MessagePostBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.MessageSignBean;
import com.pelnemex.weeklysalary.mvp.presenter.NoticePresenter;
import com.pelnemex.weeklysalary.mvp.view.IFragmentNotice;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.SPUtil;
import com.pelnemex.weeklysalary.utils.TimeUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

public class salaryFragmentNotice extends BaseFragment implements IFragmentNotice {
    /**
     * Header views: initView sets the title text and gives rl_back the exit listener.
     */
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_header_txt)
    TextView tv_header_txt;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    /**
     * Account row: the button opens the "account" list, and the time and content texts show the
     * newest account message.
     */
    @BindView(R.id.btn_bill_notice)
    RelativeLayout btn_bill_notice;
    @BindView(R.id.img_bill_notice)
    ImageView img_bill_notice;
    @BindView(R.id.img_bill_notice_red)
    ImageView img_bill_notice_red;
    @BindView(R.id.txt_bill_notice_time)
    TextView txt_bill_notice_time;
    @BindView(R.id.txt_bill_notice_content)
    TextView txt_bill_notice_content;

    /**
     * System row: it opens the "system" list, and its texts are filled from the "system" reply.
     */
    @BindView(R.id.btn_system_notice)
    RelativeLayout btn_system_notice;
    @BindView(R.id.img_system_notice)
    ImageView img_system_notice;
    @BindView(R.id.img_system_notice_red)
    ImageView img_system_notice_red;
    @BindView(R.id.txt_system_notice_time)
    TextView txt_system_notice_time;
    @BindView(R.id.txt_system_notice_content)
    TextView txt_system_notice_content;

    /**
     * Error row: it is tied to the "exception" type for both its click and its texts.
     */
    @BindView(R.id.btn_error_notice)
    RelativeLayout btn_error_notice;
    @BindView(R.id.img_error_notice)
    ImageView img_error_notice;
    @BindView(R.id.img_error_notice_red)
    ImageView img_error_notice_red;
    @BindView(R.id.txt_error_notice_time)
    TextView txt_error_notice_time;
    @BindView(R.id.txt_error_notice_content)
    TextView txt_error_notice_content;
    @BindView(R.id.ll_loc)
    LinearLayout ll_loc;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Holds the click subscription that onDestroyView unsubscribes; each onClickAction call
     * assigns a new one here.
     */
    private Subscription subscription;
    /**
     * Created in initView; refresh calls it, so it must exist before initData runs refresh.
     */
    private NoticePresenter noticePresenter;
    /**
     * Reset to 1 for every request in refresh, so the overview always asks for the first page.
     */
    private int page = 1;
    /**
     * Five items are requested per type, but showNoticeResult only reads the first one.
     */
    private int pageSize = 5;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void doMainCallBack(DataSynEvent event) {
    }

    /**
     * Subscribes to clicks on v; throttleFirst lets the first click through and drops the rest for
     * one second. For example, taps at 0 ms and 300 ms open one list, and a tap at 1000 ms or
     * later opens another.
     */
    private void onClickAction(final View v) {
        subscription = RxView.clicks(v).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The view id picks the type string stored under "type", and
                // salaryFragmentNoticeList reads that key in initView. The bill row maps to
                // "account" and the error row maps to "exception".
                switch (v.getId()) {
                    case R.id.btn_bill_notice:
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "account");
                        start(salaryFragmentNoticeList.newInstance(bundle));

                        break;
                    case R.id.btn_system_notice:
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("type", "system");
                        start(salaryFragmentNoticeList.newInstance(bundle2));
                        break;
                    case R.id.btn_error_notice:
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("type", "exception");
                        start(salaryFragmentNoticeList.newInstance(bundle3));

                        break;
                }
            }
        });
    }

    /**
     * Stores args as the fragment arguments; this class reads no key from them.
     */
    public static salaryFragmentNotice newInstance(Bundle args) {
        salaryFragmentNotice fragment = new salaryFragmentNotice();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.salary_activity_notice;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes only when a subscription exists and is still active, then lets the base
        // class tear the view down.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void initView() {
        // Binds the annotated fields against root before any of them is used below.
        ButterKnife.bind(this, root);
        tv_header_txt.setText("消息");
        rl_back.setOnClickListener(ExitClickListener);
        // Each row gets its own throttled click stream, and its id picks the list type.
        onClickAction(btn_bill_notice);
        onClickAction(btn_error_notice);
        onClickAction(btn_system_notice);
        noticePresenter = new NoticePresenter(this);
        // Registers the presenter with the base class's lifecycle handling.
        addLifeCircle(noticePresenter);
        // Clears the stored type, so a list opened from this screen depends on the type argument
        // passed by the row click.
        SPUtil.putString(mContext, "uMessageDTO_type", "");


    }


    @Override
    public void initData() {
        // Loads all three rows as soon as the data phase starts.
        refresh();

    }

    /**
     * Sends three requests, one each for "account", "exception" and "system". Every reply is
     * routed back by its type, so the order in which replies arrive does not matter.
     */
    private void refresh() {
        ArrayList<String> types = new ArrayList<String>();
        types.add("account");
        types.add("exception");
        types.add("system");

        for (String type :
                types) {
            page = 1;

            // A fresh timestamp is taken for each request, so each signature covers its own time.
            String timeStamp = TimeUtils.getSignTime(System.currentTimeMillis());

            MessagePostBean mMessagePostBean = new MessagePostBean();
            mMessagePostBean.setUserId(Config.userInfo.getUserId());
            mMessagePostBean.setService(RequestUrl.MESSAGE);
            mMessagePostBean.setTimestamp(timeStamp);
            mMessagePostBean.setPage(page);
            mMessagePostBean.setPageSize(pageSize);
            mMessagePostBean.setType(type);

            // The sign bean reads its six inputs back from the post bean, so every field must be
            // set first. The signature is attached last, after it has been computed from those
            // fields.
            MessageSignBean mMessageSignBean = new MessageSignBean(
                    mMessagePostBean.getService(),
                    mMessagePostBean.getTimestamp(),
                    mMessagePostBean.getUserId(),
                    mMessagePostBean.getPage(),
                    mMessagePostBean.getPageSize(),
                    mMessagePostBean.getType()
            );

            mMessagePostBean.setSignature(mMessageSignBean.getSign1());
            // The type is passed beside the request so the presenter can hand it back to
            // showNoticeResult.
            noticePresenter.getNoticeResult(mMessagePostBean, type);
        }

    }

    @Override
    public void showNoticeResult(boolean success, String message, ArrayList<MessageDTO> data, String type) {
        // A type string that matches none of the three cases updates nothing.
        if (success) {
            switch (type) {
                case "account":
                    // An empty reply shows placeholder text and clears the time, replacing
                    // anything shown before.
                    if (data.size() == 0) {
                        txt_bill_notice_content.setText("暂无消息");
                        txt_bill_notice_time.setText("");
                    } else {
                        // For a message created today, only the part after the first space is
                        // shown. A createTime of "D 09:15" splits into ["D", "09:15"] and shows
                        // "09:15". Older messages show the full string.
                        if (CommonUtils.isToday(data.get(0).getCreateTime())) {
                            String[] time = data.get(0).getCreateTime().split(" ");
                            txt_bill_notice_time.setText("" + time[1]);
                        } else {
                            txt_bill_notice_time.setText("" + data.get(0).getCreateTime());
                        }
                        // The newest message's title is the content line; item 0 is treated as the
                        // newest.
                        txt_bill_notice_content.setText(data.get(0).getTitle());
                    }
                    break;
                // Same display rules as the account row, applied to the error row's views.
                case "exception":
                    if (data.size() == 0) {
                        txt_error_notice_content.setText("暂无消息");
                        txt_error_notice_time.setText("");
                    } else {
                        if (CommonUtils.isToday(data.get(0).getCreateTime())) {
                            String[] time = data.get(0).getCreateTime().split(" ");
                            txt_error_notice_time.setText("" + time[1]);
                        } else {
                            txt_error_notice_time.setText("" + data.get(0).getCreateTime());
                        }
                        txt_error_notice_content.setText(data.get(0).getTitle());

                    }
                    break;
                // Same display rules again, applied to the system row's views.
                case "system":
                    if (data.size() == 0) {
                        txt_system_notice_content.setText("暂无消息");
                        txt_system_notice_time.setText("");
                    } else {
                        if (CommonUtils.isToday(data.get(0).getCreateTime())) {
                            String[] time = data.get(0).getCreateTime().split(" ");
                            txt_system_notice_time.setText("" + time[1]);
                        } else {
                            txt_system_notice_time.setText("" + data.get(0).getCreateTime());
                        }
                        txt_system_notice_content.setText(data.get(0).getTitle());

                    }
                    break;
            }
        } else {
            // On failure the server message is toasted, and all three rows keep what they already
            // show.
            CommonUtils.ToastS(mContext, message);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the view that the base class returns, before the view is
        // handed back.
        ButterKnife.bind(this, view);
        return view;
    }
}
