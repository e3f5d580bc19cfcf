/*
 * Shows a full-screen, title-less form asking for a resignation reason. Clicks on close and apply
 * go through throttled RxView streams; apply refuses a blank reason and otherwise posts a
 * DataSynEvent with command "Dismission" and the trimmed reason under "reason" on the default
 * EventBus, then closes. The reason field hides the keyboard when it loses focus.
 */
package com.pelnemex.weeklysalary.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.utils.CommonUtils;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.functions.Action1;

public class AlertDimissionConfirmActivity extends Activity {

    @BindView(R.id.iv_close) ImageView ivClose;
    @BindView(R.id.et_dimissionReason) EditText etDimissionReason;
    @BindView(R.id.btn_apply) Button btnApply;
    private Subscription subscription,fouceSub;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because the framework throws
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.salary_dialog_dimissionconfirm);
        // Binding after setContentView lets ButterKnife find the three views in the inflated
        // layout; initViews relies on them being non-null.
        ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
        initData();
    }



    private void initViews(){
        onClickAction(ivClose);
        onClickAction(btnApply);
        onFocousChang(etDimissionReason);
    }

    private void initData(){
    	
    }

    private void onClickAction(final View v){
        // throttleFirst passes the first click and drops any others within the next 500 ms, so a
        // double tap cannot post the event twice.
        subscription=RxView.clicks(v)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override public void call(Void aVoid) {
                        CommonUtils.unfocusEdit(etDimissionReason);
                        switch (v.getId()){
                            case R.id.iv_close:
                                finish();
                                break;
                            case R.id.btn_apply:
                                // The text is trimmed before the check, so a reason of only
                                // spaces, e.g. "   ", becomes "" and is refused with a toast and
                                // refocus.
                                if(etDimissionReason.getText().toString().trim().equals("")){
                                    ToastUtils.showShort("请填写离职理由");
                                    CommonUtils.focusEdit(etDimissionReason);

                                }else{
                                    DataSynEvent event = new DataSynEvent();
                                    event.setCommand("Dismission");
                                    Bundle bundle = new Bundle();
                                    // The posted reason is trimmed as well, so "  late  " arrives
                                    // as "late".
                                    bundle.putString("reason",etDimissionReason.getText().toString().trim());
                                    event.setContent(bundle);
                                    // EventBus hands the event to whichever subscriber has
                                    // registered for DataSynEvent; this activity returns nothing
                                    // through setResult.
                                    EventBus.getDefault().post(event);
                                    finish();
                                }
                                break;
                        }
                    }
                });
    }

    private void onFocousChang(final View view){
        // Only loss of focus acts: hiding the input method from this field's window token closes
        // the keyboard, while gaining focus does nothing here.
        fouceSub = RxView.focusChanges(view)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasFocus) {
                        if(view.getId() ==R.id.et_dimissionReason){
                            if (!hasFocus){
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(etDimissionReason.getWindowToken(),0);

                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
