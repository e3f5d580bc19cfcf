/*
 * Wraps a plain Dialog as a loading indicator. The constructor builds the dialog from a layout,
 * finds the view named mouse and prepares endlessly repeating rotations. show() opens the dialog
 * and attaches the slowest rotation to that view, dismiss() closes it and resets and detaches the
 * animations, and setText() fills an optional caption. Compared with LoadingDialog it uses a
 * different layout and clears the window's dim flag, so the screen behind is not darkened.
 */
package com.pelnemex.weeklysalary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.pelnemex.weeklysalary.R;

public class LoadDingDialog1 {

    Dialog mDialog;
    View mouse;
    Animation operatingAnim;
    Animation eye_left_Anim;
    Animation eye_right_Anim;

    /**
     * Reflects only the calls to show() and dismiss() on this wrapper, not a close made by the
     * dialog itself.
     */
    private boolean isShowing = false;
    private boolean callEnable = false;
    String text;
    private TextView tv_tag;

    public LoadDingDialog1(Context context){
        if (mDialog==null){
            mDialog = new Dialog(context,R.style.cart_dialog);
            mDialog.setContentView(R.layout.loading_dialog);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.getWindow().setGravity(Gravity.CENTER);
            mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Going from 360 to 0 degrees turns the view counter-clockwise about its own centre
            // (0.5 of its width and height); infinite repeats with a linear interpolator give a
            // steady turn every 2000 ms.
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
     * Null or empty text leaves the caption view as it was; otherwise the caption is looked up,
     * filled and made visible.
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
        // Resetting the animations and clearing the view's animation lets the next show() start
        // the rotation from its beginning.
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
