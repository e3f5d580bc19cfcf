/*
 * Holds one reference to each of four kinds of dialog behind a lazily created, process-wide
 * instance, so any caller can show or dismiss them. Callers reach it through getInstance, since
 * the constructor is private. Each show method acts only when given an Activity that is neither
 * finishing nor destroyed. Before building a new dialog, it dismisses the one it replaces if that
 * one is showing. It then stores the new dialog in its field, so the matching clear or close
 * method can dismiss it later.
 */
package com.pelnemex.weeklysalary.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pelnemex.weeklysalary.widgets.AlterDialogOneButton;
import com.pelnemex.weeklysalary.widgets.LoadDingDialog1;
import com.pelnemex.weeklysalary.widgets.LoadingDialog;
import com.pelnemex.weeklysalary.widgets.OneButtonInterface;
import com.pelnemex.weeklysalary.widgets.TwoButtonDialog;

/**
 * @Descuribe： 对框框统一管理的地方，就是现在项目的框都善了
 */
public class DialogManager {


    /**
     * Created on the first getInstance call. The dialog fields are never set back to null, so each
     * dialog stays referenced after it closes until a later show call replaces it.
     */
    private static DialogManager dialogManager;
    private AlterDialogOneButton oneButton;  //就是单个按钮的
    private LoadDingDialog1 loadDingDialog1;
    private LoadingDialog loadingDialog;
    private TwoButtonDialog twoButtonDialog; //两个按钮的框框


    private DialogManager() {

    }

    public static DialogManager getInstance() {


        // The outer null check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the first check from each creating an instance.
        if (dialogManager == null) {
            synchronized (DialogManager.class) {
                if (dialogManager == null) {
                    dialogManager = new DialogManager();
                }
            }
        }

        return dialogManager;
    }

    public void showTwoButton(Context context, String title, String content, String buttonOne,
                              String buttonTwo, TwoButtonDialog.TwoButtonCallBack callBack){

        // A Context that is not an Activity falls through, and no dialog is shown; every show
        // method here behaves the same way.
        if (context instanceof Activity){
            Activity activity = (Activity) context;

            // This runs before the activity state check, so an earlier two-button dialog is
            // dismissed even when the new one is not shown.
            clearTwoButtonDialog();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()){
                return;
            }else {

                if (twoButtonDialog != null && twoButtonDialog.isShowing()){

                    twoButtonDialog.dismiss();
                }
                twoButtonDialog = new TwoButtonDialog(context,title,content,buttonOne,buttonTwo);
                twoButtonDialog.show(callBack);
            }

        }

    }

    public void clearTwoButtonDialog(){

        if (twoButtonDialog != null && twoButtonDialog.isShowing()){
            twoButtonDialog.dismiss();

        }
    }


    //就是带菊花并带字的框框
    public void showLoadingDialog1(Context context, String text){

        if (context instanceof Activity){
            Activity activity = (Activity) context;
            if (activity == null || activity.isFinishing() || activity.isDestroyed()){
                return;
            }else {
                if (loadingDialog != null && loadingDialog.isShowing()) {

                    loadingDialog.dismiss();
                }
                // A fresh dialog is built on each call with the given context, and it replaces the
                // stored reference.
                loadingDialog = new LoadingDialog(context);

                // setText is skipped for null or empty text, so the dialog keeps whatever text it
                // is constructed with.
                if (!TextUtils.isEmpty(text)){

                    loadingDialog.setText(text);
                }
                loadingDialog.show();
            }


        }
    }

    //清楚带字的菊花框
    public void clearLoadDialog1(){

        // Does nothing when this dialog was never shown or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {

            loadingDialog.dismiss();
        }
    }



    public void showOneButtonDialog(Context context,String mTitle,
                                    String mMessage, OneButtonInterface mInterface){

        if (context instanceof Activity){
            //说明传进来的是Activity了，需要判断Activity
            Activity activity = (Activity) context;
            if (activity == null || activity.isFinishing() || activity.isDestroyed()){
                return;
            }else {//这里说明都写了，就是正常的情况 就是有context

                if (oneButton != null && oneButton.isShowing()) {
                    oneButton.dismiss();
                }

                // A null or empty title falls back to the fixed default title. For example,
                // showOneButtonDialog(activity, null, "x", cb) shows that default title with the
                // message "x".
                String dialogTitle = mTitle;
                if (TextUtils.isEmpty(mTitle)) {
                    dialogTitle = "提示信息";
                }
                // A null message becomes the empty string, so the dialog constructor gets no null
                // message from here.
                String dialogMessage = mMessage;
                if (TextUtils.isEmpty(mMessage)) {
                    dialogMessage = "";
                }
                oneButton = new AlterDialogOneButton(context,dialogTitle,dialogMessage);

                //然后还需要实现回调
                oneButton.setCallBack(mInterface);
                oneButton.show();

            }
        }
    }


    public void closeOneButton(){
        if (oneButton != null && oneButton.isShowing()) {
            oneButton.dismiss();
        }
    }


    public void showLoadingDialog(Context context, String string){

        if (context instanceof Activity){
            //说明传进来的是Activity了，需要判断Activity
            Activity activity = (Activity) context;
            if (activity == null || activity.isFinishing() || activity.isDestroyed()){
                return;
            }else {
                if (loadDingDialog1 != null && loadDingDialog1.isShowing()) {

                    loadDingDialog1.dismiss();
                }
                // This method fills loadDingDialog1, which clearLoadDialog dismisses;
                // loadingDialog belongs to showLoadingDialog1 and clearLoadDialog1.
                loadDingDialog1 = new LoadDingDialog1(context);

                loadDingDialog1.show();

            }
        }
    }

    public void clearLoadDialog(){

        if (loadDingDialog1 != null && loadDingDialog1.isShowing()) {

            loadDingDialog1.dismiss();
        }
    }



    /**
     * Dismisses the held loading, one-button and text loading dialogs if they are showing. The
     * two-button dialog is not touched here; only clearTwoButtonDialog or a new showTwoButton call
     * dismisses it.
     */
    public void clearAllDialog(){

        clearLoadDialog();
        closeOneButton();
        clearLoadDialog1();
        clearComfirmDialog();
    }

    public void clearComfirmDialog(){


    }


}
