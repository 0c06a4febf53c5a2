package com.jalbetia.spokesman.util;

import com.drasalin.util.StringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Number formats.
 */
public class CalculateUtil {

    /**
     * A money amount with two decimals, rounded half up: "12.5" gives "12.50"; null or empty gives
     * "0.00".
     */
    public static String formatMoney2(String money) {
        if (StringUtil.isEmptyOrNull(money)) {
            return "0.00";
        }
        return new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatDouble(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    public static String formatInteger(int value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }
}
