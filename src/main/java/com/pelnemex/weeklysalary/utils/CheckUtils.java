/*
 * Validates a mainland mobile number by pattern, and a bank card number by length and Luhn
 * checksum.
 */
package com.pelnemex.weeklysalary.utils;

import android.text.TextUtils;

/**
 * describe：输入校验
 */
public class CheckUtils {

    /**
     * 大陆手机号：11 位数字，1 开头，第二位 3-9
     */
    public static boolean isMobileNO(String mobile) {
        // Null or empty input fails here, before matches is called.
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        return mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 银行卡号：13-19 位数字，且通过 Luhn 校验
     */
    public static boolean checkBankCard(String cardId) {
        if (TextUtils.isEmpty(cardId) || !cardId.matches("^\\d{13,19}$")) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        // Luhn: every second digit from the right is doubled, minus 9 when above 9. For
        // 4111111111111111 the sum is 8 + 14 + 8 = 30, so the number passes.
        for (int i = cardId.length() - 1; i >= 0; i--) {
            int n = cardId.charAt(i) - '0';
            if (doubleIt) {
                n *= 2;
                if (n > 9) {
                    n -= 9;
                }
            }
            sum += n;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }
}
