package com.pelnemex.weeklysalary.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * describe：带颜色的文字
 */
public class SpannableUtil {

    /**
     * text 的 [start, end) 设为 color 前景色；end 超出 text 长度时只到 text 末尾
     */
    public static SpannableString getForegroundColorSpan(Context context, String text, int start, int end, int color) {
        SpannableString spannableString = new SpannableString(text);
        // Only end is clamped, so start must lie in [0, end]. EXCLUSIVE_EXCLUSIVE leaves text
        // inserted at either edge uncoloured.
        spannableString.setSpan(new ForegroundColorSpan(color), start, Math.min(end, text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
