/*
 * Wraps a plain Dialog as a loading indicator. The constructor builds it from its own layout,
 * locates the view named mouse and prepares endlessly repeating rotations. show() opens the dialog
 * and attaches the slowest rotation, dismiss() closes it and resets and detaches the animations,
 * and setText() fills an optional caption. Unlike LoadDingDialog1 it leaves the window's dim flag
 * untouched.
 */
package com.pelnemex.weeklysalary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.pelnemex.weeklysalary.R;

public class LoadingDialog {

    Dialog mDialog;
    View mouse;
    Animation operatingAnim;
    Animation eye_left_Anim;
    Animation eye_right_Anim;

    /**
     * Set only by this wrapper's show() and dismiss(); a close made by the dialog itself does not
     * change it.
     */
    private boolean isShowing = false;
    private boolean callEnable = false;
    String text;
    private TextView tv_tag;

    public LoadingDialog(Context context){
        if (mDialog==null){
            mDialog = new Dialog(context,R.style.cart_dialog);
            mDialog.setContentView(R.layout.loading_dalog);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.getWindow().setGravity(Gravity.CENTER);
            // Counter-clockwise spin about the view's centre at one full turn every 2000 ms,
            // repeated without end at a constant speed.
            operatingAnim = new RotateAnimation(360, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,  RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            operatingAnim.setRepeatCount(Animation.INFINITE);
            operatingAnim.setDuration(2000);
            eye_left_Anim = new RotateAnimation(360, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,  RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            eye_left_Anim.setRepeatCount(Animation.INFINITE);
            eye_left_Anim.setDuration(1500);
            eye_right_Anim = new RotateAnimation(360, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,  RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            eye_right_Anim.setRepeatCount(Animation.INFINITE);
            eye_right_Anim.setDuration(1500);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);

            eye_left_Anim.setInterpolator(lin);
            eye_right_Anim.setInterpolator(lin);
            mouse =  mDialog.getWindow().getDecorView().findViewById(R.id.mouse);
        }
    }
    /**
     * The caption view is looked up and shown only for non-empty text; null or empty text leaves
     * it unchanged.
     */
    public void setText(String text){
        this.text = text;
        if (!TextUtils.isEmpty(this.text)){
            tv_tag = (TextView) mDialog.getWindow().getDecorView().findViewById(R.id.tv_tag);
            tv_tag.setText(this.text);
            tv_tag.setVisibility(View.VISIBLE);
        }
    }
    public void show(){
        isShowing = true;
        mDialog.show();
        mouse.setAnimation(operatingAnim);
    }
    public void dismiss(){
        isShowing = false;
        mDialog.dismiss();
        // Resetting and clearing means a later show() restarts the rotation from the start.
        operatingAnim.reset();
        eye_left_Anim.reset();
        eye_right_Anim.reset();
        mouse.clearAnimation();
        System.gc();
    }
    public boolean isShowing(){
        return isShowing;
    }
}
