/*
 * Lists the user's withdraw records for a chosen date range, in pages of ten, with pull-to-refresh
 * and load-more. history() builds a signed request from the two date labels and the next page
 * number. showWithdrawHistoryResult replaces or appends to histroyInfoDTOS depending on isMore,
 * which the refresh and load-more listeners set before calling history(). The date button opens
 * FragmentSelectDate, and onSupportVisible takes any picked dates from SPUtil, resets paging and
 * reloads. page, isMore and histotal are shared by the request and result paths and must change
 * together.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.adpater.salaryWithdrawHistoryAdapter;
import com.pelnemex.weeklysalary.base.BaseFragment;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.Entity.WithdrawHistroyInfoDTO;
import com.pelnemex.weeklysalary.mvp.model.AccountWithdrawHistoryPostBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.AccountWithdrawHistorySignBean;
import com.pelnemex.weeklysalary.mvp.presenter.AccountPresenter;
import com.pelnemex.weeklysalary.mvp.view.IAccount;
import com.pelnemex.weeklysalary.utillibs.SwipeRefreshView;
import com.pelnemex.weeklysalary.utils.DialogManager;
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

public class FragmentWithdrawHistory extends BaseFragment implements IAccount {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_header_txt)
    TextView tvHeaderTxt;
    @BindView(R.id.btn_select)
    Button btnSelect;
    @BindView(R.id.tv_start)
    TextView tv_start;
    @BindView(R.id.tv_end)
    TextView tv_end;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.srl)
    SwipeRefreshView mSwipeRefreshView;

    /**
     * Last page requested; history() increments before sending, so 0 means the next request asks
     * for page 1.
     */
    private int page = 0;
    /**
     * Sent with every request and also given to the refresh view as its item count.
     */
    private final int pageSize = 10;

    private salaryWithdrawHistoryAdapter adapter;
    /**
     * Click stream of the date button, released in onDestroyView.
     */
    private Subscription subscription;
    private AccountPresenter accountPresenter;
    /**
     * Becomes true 200 ms after initView; until then onSupportVisible does nothing, so the opening
     * load comes only from initData.
     */
    private boolean isCreate = false;
    /**
     * start and end hold dates read back from SPUtil and are passed to the picker as defaults;
     * both stay empty until a pick arrives. The select strings are rebuilt on every click.
     */
    private String start = "", end = "", selectLeftBegin = "", selectLeftEnd = "", selectRightBegin = "", selectRightEnd = "";
    /**
     * Set by load-more and cleared by refresh or a return to this screen; it decides between
     * append and replace, and whether a failure rolls page back.
     */
    private boolean isMore = false;
    /**
     * Total record count from the last successful result; load-more stops once the list holds that
     * many.
     */
    private int histotal = 0;
    /**
     * The adapter is built on this same list, so the list is cleared and refilled in place and the
     * field is never reassigned.
     */
    private List<WithdrawHistroyInfoDTO> histroyInfoDTOS = new ArrayList<>();

    public static FragmentWithdrawHistory newInstance(Bundle bundle) {
        FragmentWithdrawHistory fragmentWithdrawHistory = new FragmentWithdrawHistory();
        fragmentWithdrawHistory.setArguments(bundle);
        return fragmentWithdrawHistory;
    }

    @Override
    public int setLayout() {
        return R.layout.salary_fragment_withdraw_history;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this, root);
        tvHeaderTxt.setText("提现记录");
        onClick(btnSelect);
        rlBack.setOnClickListener(ExitClickListener);
        tv_start.setText(TimeUtils.LongToString4(System.currentTimeMillis()));
        tv_end.setText(TimeUtils.LongToString4(System.currentTimeMillis()));
        accountPresenter = new AccountPresenter(this);
        addLifeCircle(accountPresenter);
        // Arms isCreate on the main thread after 200 ms.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        isCreate = true;
                    }
                });
        initRef();
    }

    @Override
    public void initData() {
        // page is 0 and isMore false here, so this asks for page 1 and replaces the list.
        history();
    }

    private void initRef() {
        mSwipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mSwipeRefreshView.setColorSchemeResources(R.color.colorAccent, android.R.color.holo_blue_bright,
                R.color.colorPrimaryDark, android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark, android.R.color.holo_purple);
        mSwipeRefreshView.setItemCount(pageSize);
        mSwipeRefreshView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Shows the spinner for the initial load; showWithdrawHistoryResult stops it because
        // isMore is false then.
        mSwipeRefreshView.setRefreshing(true);
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over at page 1 and replaces the list instead of appending.
                isMore = false;
                page = 0;
                history();
            }
        });
        mSwipeRefreshView.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // history() checks histotal first, so this may end without any request.
                isMore = true;
                history();
            }
        });
    }

    private void onClick(View view) {
        // throttleFirst keeps only the first click in any 500 ms window.
        subscription = RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        switch (view.getId()) {
                            case R.id.btn_select:
                                // Selectable date ranges handed to the date picker each time it
                                // opens; both end today.
                                selectLeftBegin = "2010-10-10";
                                selectLeftEnd = TimeUtils.LongToString4(System.currentTimeMillis());
                                selectRightBegin = "2012-12-12";
                                selectRightEnd = TimeUtils.LongToString4(System.currentTimeMillis());
                                Bundle bundle = new Bundle();
                                bundle.putString("type", "day");
                                bundle.putString("left_start", selectLeftBegin);
                                bundle.putString("left_end", selectLeftEnd);
                                bundle.putString("right_start", selectRightBegin);
                                bundle.putString("right_end", selectRightEnd);
                                // start and end, empty until a date was picked, become the
                                // picker's defaults.
                                bundle.putString("defaultLeft", start);
                                bundle.putString("defaultRight", end);
                                // When this fragment is visible again, onSupportVisible reads
                                // stratDate and endDate from SPUtil.
                                start(FragmentSelectDate.newInstance(bundle));
                                break;
                        }
                    }
                });
    }

    @Override
    public void onSupportVisible() {
        // Visibility changes before isCreate is set are ignored, so the opening load is not run
        // twice.
        if (isCreate) {
            // A non-empty saved date is moved into start and its label, then the key is emptied
            // and its timestamp zeroed, so the same pick is applied only once.
            if (!TextUtils.isEmpty(SPUtil.getString(_mActivity, "stratDate"))) {
                start = SPUtil.getString(_mActivity, "stratDate");
                SPUtil.putString(_mActivity, "stratDate", "");
                SPUtil.putLong(_mActivity, "beginTimestamp", 0);
                tv_start.setText(start);
            }
            if (!TextUtils.isEmpty(SPUtil.getString(_mActivity, "endDate"))) {
                end = SPUtil.getString(_mActivity, "endDate");
                SPUtil.putString(_mActivity, "endDate", "");
                SPUtil.putLong(_mActivity, "endTimestamp", 0);
                tv_end.setText(end);
            }
            // Every return to this screen after creation resets paging, empties the list and
            // reloads, with or without a new pick.
            isMore = false;
            page = 0;
            histroyInfoDTOS.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
            history();
        }
        super.onSupportVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unsubscribe(subscription);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void showAccountResult(boolean status, Object object) {

    }

    @Override
    public void showWithdrawResult(boolean status, Object object) {

    }

    @Override
    public void showWithdrawHistoryResult(boolean status, Object object, int total) {
        // Closes the dialog that history() opens for load-more requests.
        DialogManager.getInstance().clearLoadDialog();
        if (status) {
            // total is stored from every successful result, even an empty page.
            histotal = total;
            List<WithdrawHistroyInfoDTO> withdrawHistroyInfoDTOList = (List<WithdrawHistroyInfoDTO>) object;
            if (withdrawHistroyInfoDTOList.size() > 0) {
                llEmpty.setVisibility(View.GONE);
                // Load-more appends the page; refresh and the first load replace the list contents
                // in place.
                if (isMore)
                    histroyInfoDTOS.addAll(withdrawHistroyInfoDTOList);
                else {
                    histroyInfoDTOS.clear();
                    histroyInfoDTOS.addAll(withdrawHistroyInfoDTOList);
                }
                // The adapter and RecyclerView are set up once, on the first non-empty result;
                // later results only call notifyDataSetChanged on the same list.
                if (adapter == null) {
                    adapter = new salaryWithdrawHistoryAdapter(_mActivity, histroyInfoDTOS, new salaryWithdrawHistoryAdapter.Action() {
                        @Override
                        public void doAction(WithdrawHistroyInfoDTO bean) {

                        }
                    });
                    LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    RecycleViewDivider divider = new RecycleViewDivider(_mActivity, LinearLayoutManager.VERTICAL, 1, _mActivity.getResources().getColor(R.color.nomrl_gray2));
                    recyclerView.addItemDecoration(divider);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            // topRowVerticalPosition is the first visible child's top edge, or 0
                            // when there are no children.
                            int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                            // Swipe refresh stays enabled only while the list is at its top and
                            // cannot scroll up, so pulling down inside a scrolled list scrolls it
                            // instead of refreshing.
                            mSwipeRefreshView.setEnabled((topRowVerticalPosition >= 0 && recyclerView != null && !recyclerView.canScrollVertically(-1)));
                        }

                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }
                    });
                } else
                    adapter.notifyDataSetChanged();
            } else {
                // An empty page after load-more leaves the list as it is; only an empty first page
                // clears it and shows the empty view.
                if (!isMore) {
                    histroyInfoDTOS.clear();
                    llEmpty.setVisibility(View.VISIBLE);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }
        } else if (isMore)
            page--;
        // A failed load-more has already rolled page back, so the next load-more asks for the same
        // page; either way the indicator that started the request is stopped here.
        if (isMore)
            mSwipeRefreshView.setLoading(false);
        else {
            if (mSwipeRefreshView.isRefreshing())
                mSwipeRefreshView.setRefreshing(false);
        }
    }

    @Override
    public void doMainCallBack(DataSynEvent event) {

    }

    private void history() {
        // With a total of 23, pages 1, 2 and 3 bring 10, 10 and 3 records, the list holds 23, and
        // the next load-more finds 23 ≤ 23, stops the loading indicator and sends nothing.
        if (isMore && histotal <= histroyInfoDTOS.size()) {
            LogUtils.e("没有更多记录");
            mSwipeRefreshView.setLoading(false);
            return;
        }
        page++;
        String timestamp = TimeUtils.getSignTime(System.currentTimeMillis());
        // For the signature the dashes are removed from the labels and 000000 or 235959 appended,
        // so both whole days fall in range; the posted start and end below carry the same bounds
        // with separators.
        AccountWithdrawHistorySignBean accountWithdrawHistorySignBean = new AccountWithdrawHistorySignBean(RequestUrl.WITHDRAW_HISTORY_ENUM, timestamp, Config.userInfo.getUserId(), page, pageSize,
                tv_start.getText().toString().replace("-", "") + "000000", tv_end.getText().toString().replace("-", "") + "235959");
        AccountWithdrawHistoryPostBean accountWithdrawHistoryPostBean = new AccountWithdrawHistoryPostBean();
        accountWithdrawHistoryPostBean.setUserId(Config.userInfo.getUserId());
        accountWithdrawHistoryPostBean.setService(RequestUrl.WITHDRAW_HISTORY_ENUM);
        accountWithdrawHistoryPostBean.setTimestamp(timestamp);
        accountWithdrawHistoryPostBean.setPage(page);
        accountWithdrawHistoryPostBean.setPageSize(pageSize);
        accountWithdrawHistoryPostBean.setStartTime(tv_start.getText().toString() + " 00:00:00");
        accountWithdrawHistoryPostBean.setEndTime(tv_end.getText().toString() + " 23:59:59");
        accountWithdrawHistoryPostBean.setSignature(accountWithdrawHistorySignBean.getSign1());
        // Only load-more shows a dialog; refresh already shows the swipe spinner.
        if (isMore)
            DialogManager.getInstance().showLoadingDialog(_mActivity, "加载中...");
        accountPresenter.withdrawhistory(accountWithdrawHistoryPostBean, "doAccountWithdrawHistory");
    }
}
