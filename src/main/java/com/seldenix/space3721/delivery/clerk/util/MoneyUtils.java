package com.seldenix.space3721.delivery.clerk.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money shown with two decimals.
 */
public class MoneyUtils {

    /** For example 12.5 gives "12.50" and 0.1 + 0.2 gives "0.30". */
    public static String formatDouble(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
