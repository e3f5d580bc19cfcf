/*
 * Lists the messages of one type, with pull-to-refresh and load-more paging. initView resolves the
 * type, builds the adapter over list and wires the swipe and scroll listeners; after a 200 ms
 * timer it runs the first refresh. refresh and loadMore build the same signed request, which
 * differs only in page, and send it through NoticeListPresenter. showNoticeListResult then
 * replaces or appends rows. The isRefresh and isLoadMore flags mark a request in flight: both
 * listeners refuse to start another while either is set, and every reply clears both.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.adpater.salaryNoticeListAdapter;
import com.pelnemex.weeklysalary.base.BaseFragment;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.Entity.MessageDTO;
import com.pelnemex.weeklysalary.mvp.model.MessagePostBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.MessageSignBean;
import com.pelnemex.weeklysalary.mvp.presenter.NoticeListPresenter;
import com.pelnemex.weeklysalary.mvp.view.IFragmentNoticeList;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.SPUtil;
import com.pelnemex.weeklysalary.utils.TimeUtils;
import com.pelnemex.weeklysalary.widgets.recyclerview.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class salaryFragmentNoticeList extends BaseFragment implements IFragmentNoticeList{
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.tv_header_txt)
    TextView tv_header_txt;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.ll_refresh)
    SwipeRefreshLayout refresh_layout;


    private Subscription subscription;
    private salaryNoticeListAdapter adapter;
    private NoticeListPresenter noticeListPresenter;
    /**
     * The rows on screen. This instance goes to the adapter in initView; refresh replies clear it
     * and every successful reply appends to it.
     */
    private List<MessageDTO> list = new ArrayList<>();
    /**
     * True from refresh until its reply arrives; it tells showNoticeListResult to clear the list
     * first.
     */
    private boolean isRefresh = false;
    /**
     * True from loadMore until its reply arrives; on failure it tells the code to step page back.
     */
    private boolean isLoadMore = false;
    /**
     * The page last requested. refresh sets it to 1 and loadMore adds one.
     */
    private int page = 1;
    /**
     * Both the page size sent to the server and the list size at which load-more becomes allowed.
     */
    private int pageSize = 20;
    /**
     * Stays "" until initView resolves it, and is then sent with every request.
     */
    private String type = "";
    /**
     * Handed to the adapter in initView. A message whose what is 1 opens FragmentNoticeDetail with
     * an empty Bundle; any other value is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    salaryFragmentNoticeList.this.start(FragmentNoticeDetail.newInstance(new Bundle()));
                    break;
            }
        }
    };

    @Override
    public void doMainCallBack(DataSynEvent event) {
    }

    private void onClickAction(final View v) {
        subscription = RxView.clicks(v).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                switch (v.getId()) {


                }
            }
        });
    }

    /**
     * The caller should put the message type under "type", which initView reads.
     */
    public static salaryFragmentNoticeList newInstance(Bundle args) {
        salaryFragmentNoticeList fragment = new salaryFragmentNoticeList();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.salary_activity_notice_list;
    }

    @Override
    public void onDestroyView() {
        // Releases the click subscription, if there is one, before the base teardown.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void initView() {
        ButterKnife.bind(this, root);

        // The argument wins. If it is empty, the stored "uMessageDTO_type" value is used, with
        // "system" passed as SPUtil's default.
        type = getArguments().getString("type", "");
        if (TextUtils.isEmpty(type)) {
            type = SPUtil.getString(mContext, "uMessageDTO_type", "system");
        }
        // Clears the stored type once it has been consumed, so a later open does not pick it up
        // again.
        SPUtil.putString(mContext, "uMessageDTO_type", "");
        noticeListPresenter = new NoticeListPresenter(this);
        addLifeCircle(noticeListPresenter);
        tv_header_txt.setText("消息");
        rl_back.setOnClickListener(ExitClickListener);
        // The adapter receives the shared list, the handler for detail clicks and the resolved
        // type.
        adapter = new salaryNoticeListAdapter(mContext, list, handler, type);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);


        recyclerView.setLayoutManager(layoutManager);

        RecycleViewDivider itemDecoration = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, _mActivity.getResources().getColor(R.color.colorPrimary));
        recyclerView.addItemDecoration(itemDecoration);

        // Scrolling is left to scrollView, whose listener below drives load-more.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Sets the colours the refresh spinner cycles through.
        refresh_layout.setColorSchemeResources(R.color.normol_blue, R.color.normol_green, R.color.normol_yellow, R.color.normol_red);
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no user info no request is sent and the spinner is stopped. While another
                // request is in flight, the pull is cancelled and a toast is shown.
                if (Config.userInfo != null) {
                    if (isRefresh || isLoadMore) {
                        refresh_layout.setRefreshing(false);
                        CommonUtils.ToastS(mContext, "数据加载中...");
                    } else {
                        refresh();
                    }
                } else {
                    refresh_layout.setRefreshing(false);
                }
            }
        });

        // load the next page once scrolled to the bottom
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height. For example, content of 2400 and a viewport of 1600 hit bottom at
                // scrollY 800.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    if (Config.userInfo != null) {
                        if (!isRefresh && !isLoadMore) {
                            // Fewer than 20 rows means the first page was not full, so there is
                            // nothing more to fetch. The check uses the total list size, so once
                            // 20 rows are loaded every scroll to the bottom asks for the next
                            // page.
                            if (list.size() >= pageSize) {
                                loadMore();
                            }
                        }
                    } else {
                        CommonUtils.ToastS(mContext, "数据加载中...");
                    }
                }

            }
        });

        // After 200 ms, on the main thread since it touches views, shows the spinner and loads
        // page 1. Nothing loads when user info is missing.
        Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (Config.userInfo != null) {
                    refresh_layout.setRefreshing(true);
                    refresh();
                }

            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Sets isRefresh before sending, so the reply replaces the list instead of appending to it.
     */
    private void refresh() {
        isRefresh = true;
        page = 1;
        String timeStamp = TimeUtils.getSignTime(System.currentTimeMillis());
        MessagePostBean mMessagePostBean = new MessagePostBean();
        mMessagePostBean.setUserId(Config.userInfo.getUserId());
        mMessagePostBean.setService(RequestUrl.MESSAGE);
        mMessagePostBean.setTimestamp(timeStamp);
        mMessagePostBean.setPage(page);
        mMessagePostBean.setPageSize(pageSize);
        mMessagePostBean.setType(type);

        MessageSignBean mMessageSignBean = new MessageSignBean(
                mMessagePostBean.getService(),
                mMessagePostBean.getTimestamp(),
                mMessagePostBean.getUserId(),
                mMessagePostBean.getPage(),
                mMessagePostBean.getPageSize(),
                mMessagePostBean.getType()
        );

        // The signature is computed from the fields set above, so it must be attached after them.
        mMessagePostBean.setSignature(mMessageSignBean.getSign1());
        noticeListPresenter.getNoticeListResult(mMessagePostBean);
    }

    /**
     * Advances page before sending. For example, from page 1 this asks for page 2, and a failed
     * reply steps it back to 1.
     */
    private void loadMore() {
        isLoadMore = true;
        page = page + 1;
        String timeStamp = TimeUtils.getSignTime(System.currentTimeMillis());
        MessagePostBean mMessagePostBean = new MessagePostBean();
        mMessagePostBean.setUserId(Config.userInfo.getUserId());
        mMessagePostBean.setService(RequestUrl.MESSAGE);
        mMessagePostBean.setTimestamp(timeStamp);
        mMessagePostBean.setPage(page);
        mMessagePostBean.setPageSize(pageSize);
        mMessagePostBean.setType(type);

        MessageSignBean mMessageSignBean = new MessageSignBean(
                mMessagePostBean.getService(),
                mMessagePostBean.getTimestamp(),
                mMessagePostBean.getUserId(),
                mMessagePostBean.getPage(),
                mMessagePostBean.getPageSize(),
                mMessagePostBean.getType()
        );

        mMessagePostBean.setSignature(mMessageSignBean.getSign1());
        noticeListPresenter.getNoticeListResult(mMessagePostBean);
    }

    @Override
    public void showNoticeListResult(boolean success, String message, List<MessageDTO> data) {
        // Logs the server message for every reply, whether it succeeded or failed.
        Log.e("ll_rr", "showNoticeListResult:" + message);
        if (success) {
            // A refresh reply replaces the rows; a load-more reply is appended after them.
            if (isRefresh) {
                list.clear();
            }
            list.addAll(data);
            // Redraws every row after the list has changed.
            adapter.notifyDataSetChanged();
            // Both flags are cleared, so the swipe and scroll listeners accept new requests again.
            isRefresh = false;
            isLoadMore = false;
            refresh_layout.setRefreshing(false);
            // Switches between the list and the empty view based on the total row count after the
            // update.
            if (list.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                ll_empty.setVisibility(View.GONE);
            }
        } else {
            // On failure the list keeps its rows, and only the message is toasted.
            CommonUtils.ToastS(mContext, message);
            if (isLoadMore) {
                // The page that failed is asked for again by the next load-more.
                page = page - 1;
            }
            isRefresh = false;
            isLoadMore = false;
            refresh_layout.setRefreshing(false);
        }
    }
}
