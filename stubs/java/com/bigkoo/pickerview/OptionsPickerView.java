// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview), one-level options
// only. The app's own layout (setLayoutRes) must hold the wheel: a
// com.pelnemex.weeklysalary.widgets.wheel.WheelView with id "options1", which this picker fills with
// the options. Shown as a sheet at the bottom of the activity (tapping outside dismisses it), or
// as a dialog when isDialog(true).
package com.bigkoo.pickerview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.listener.CustomListener;
import com.pelnemex.weeklysalary.widgets.wheel.WheelView;
import com.pelnemex.weeklysalary.widgets.wheel.adapters.ArrayWheelAdapter;

import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;
        private int layoutRes;
        private CustomListener customListener;
        private boolean isDialog;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            this.layoutRes = res;
            this.customListener = listener;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }

    private final Context context;
    private final OnOptionsSelectListener optionsSelectListener;
    private final FrameLayout rootView;
    private final View contentView;
    private final WheelView wheelOptions1;
    private Dialog dialog;

    private OptionsPickerView(Builder builder) {
        context = builder.context;
        optionsSelectListener = builder.optionsSelectListener;
        rootView = new FrameLayout(context);
        contentView = LayoutInflater.from(context).inflate(builder.layoutRes, rootView, false);
        ((FrameLayout.LayoutParams) contentView.getLayoutParams()).gravity = Gravity.BOTTOM;
        // Taps inside the picker must not reach the dismissing background.
        contentView.setClickable(true);
        rootView.addView(contentView);
        int wheelId = context.getResources().getIdentifier("options1", "id", context.getPackageName());
        wheelOptions1 = (WheelView) contentView.findViewById(wheelId);
        if (builder.customListener != null) {
            builder.customListener.customLayout(contentView);
        }
        if (builder.isDialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
        } else {
            rootView.setBackgroundColor(0x60000000);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Only the one-list form is kept here; the library's OptionsPickerView also has setPicker
     * overloads that take second and third option lists for linked wheels.
     */
    public void setPicker(List<T> options1Items) {
        wheelOptions1.setViewAdapter(new ArrayWheelAdapter<Object>(context, options1Items.toArray()));
        wheelOptions1.setCurrentItem(0);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (rootView.getParent() == null) {
            ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            decor.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Hands the option under the wheel's middle band to the select listener.
     */
    public void returnData() {
        optionsSelectListener.onOptionsSelect(wheelOptions1.getCurrentItem(), 0, 0, contentView);
    }
}
