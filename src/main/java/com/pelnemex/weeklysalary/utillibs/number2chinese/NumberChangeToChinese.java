/*
 * Converts an int into Chinese numerals. It cuts the absolute value into four-digit sections from
 * the right and spells each section with sectionToChinese. Each non-zero section gets 万 or 亿 by
 * its place, and 零 goes in wherever a lower section lacks its thousands digit.
 */
package com.pelnemex.weeklysalary.utillibs.number2chinese;

/**
 * describe：阿拉伯数字转中文数字，如 1 → "一"，12 → "十二"，105 → "一百零五"，20010 → "二万零一十"
 */
public class NumberChangeToChinese {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};
    private static final String[] SECTION_UNITS = {"", "万", "亿"};

    public static String numberToChinese(int number) {
        if (number == 0) {
            return DIGITS[0];
        }
        // Widening to long before abs keeps Integer.MIN_VALUE positive.
        long num = Math.abs((long) number);
        String result = "";
        int sectionPos = 0;
        boolean needZero = false;
        while (num > 0) {
            int section = (int) (num % 10000);
            // For 20010, the low section 10 gives 一十 and sets needZero. Section 2 then gets 零
            // prepended below it, giving 二万零一十.
            if (needZero) {
                result = DIGITS[0] + result;
            }
            String sectionStr = sectionToChinese(section);
            if (section != 0) {
                sectionStr += SECTION_UNITS[sectionPos];
            }
            result = sectionStr + result;
            // 本节不足千位时，与更高一节之间要补“零”
            needZero = section > 0 && section < 1000;
            num /= 10000;
            sectionPos++;
        }
        // 10-19 读作“十几”而不是“一十几”
        if (result.startsWith(DIGITS[1] + UNITS[1])) {
            result = result.substring(1);
        }
        return number < 0 ? "负" + result : result;
    }

    /**
     * 四位以内的一节
     */
    private static String sectionToChinese(int section) {
        String result = "";
        int unitPos = 0;
        boolean zero = true;
        // zero starts true, so trailing zeros add nothing, and a run of zeros adds one 零: 105
        // gives 五, then 零五, then 一百零五.
        while (section > 0) {
            int v = section % 10;
            if (v == 0) {
                if (!zero) {
                    zero = true;
                    result = DIGITS[0] + result;
                }
            } else {
                zero = false;
                result = DIGITS[v] + UNITS[unitPos] + result;
            }
            unitPos++;
            section = section / 10;
        }
        return result;
    }
}
