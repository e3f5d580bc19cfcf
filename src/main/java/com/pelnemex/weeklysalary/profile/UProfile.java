/*
 * Formats amounts as decimal strings with exactly two places.
 */
package com.pelnemex.weeklysalary.profile;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * describe：金额等展示格式
 */
public class UProfile {

    /**
     * 金额：四舍五入保留两位小数，如 1234.5 → "1234.50"，-3 → "-3.00"
     */
    public static String numberFormat(double number) {
        // valueOf goes through Double.toString, so 1.005 rounds up to "1.01" rather than by its
        // binary value.
        return BigDecimal.valueOf(number).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
