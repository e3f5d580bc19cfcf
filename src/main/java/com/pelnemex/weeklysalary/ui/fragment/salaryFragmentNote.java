/*
 * A fragment that shows the "重要说明" screen with a back button wired to ExitClickListener. initView
 * binds the views, sets the header and registers a NotePresenter through addLifeCircle. The click
 * helper throttles clicks to one per second, and onDestroyView releases its subscription before
 * the base teardown.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.base.BaseFragment;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.mvp.presenter.NotePresenter;
import com.pelnemex.weeklysalary.mvp.view.IFragmentNotie;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

public class salaryFragmentNote extends BaseFragment implements IFragmentNotie {
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.tv_header_txt)
    TextView tv_header_txt;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;


    private NotePresenter notePresenter;

    @Override
    public int setLayout() {
        return R.layout.salary_activity_note;
    }
    @Override
    public void initData() {

    }



    /**
     * Holds a single subscription. Each onClickAction call overwrites it, so onDestroyView
     * releases only the most recent one.
     */
    private Subscription subscription;

    /**
     * Accepts at most one click per 1000 ms on v. The switch has only a default branch, so an
     * accepted click changes nothing.
     */
    private void onClickAction(final View v) {
        subscription = RxView.clicks(v)
                .throttleFirst(1000, TimeUnit.MILLISECONDS) //1s内只允许点击一次
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        switch (v.getId()) {
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * The bundle becomes the fragment's arguments, which Android keeps when it recreates the
     * fragment.
     */
    public static salaryFragmentNote newInstance(Bundle bundle) {
        salaryFragmentNote detailFragment = new salaryFragmentNote();
        detailFragment.setArguments(bundle);
        return detailFragment;
    }


    @Override
    public void onDestroyView() {
        // Released before super so no click callback runs against views being destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void initView() {
        // Binding must come first, because the header and back button are bound views.
        ButterKnife.bind(this, root);
        tv_header_txt.setText("重要说明");
        rl_back.setOnClickListener(ExitClickListener);
        notePresenter = new NotePresenter(this);
        addLifeCircle(notePresenter);

    }

    @Override
    public void doMainCallBack(DataSynEvent e) {

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void showNoteResult(boolean flag, String msg) {

    }
}
