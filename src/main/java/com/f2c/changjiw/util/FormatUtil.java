/*
 * Rounds through a BigDecimal built from the double's decimal text, then formats the result for
 * prices, fees, percentages and amounts. The date methods format epoch milliseconds in the
 * device's default time zone, with a new formatter on each call so that calls share no formatter
 * state.
 */
package com.f2c.changjiw.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Text forms of prices, rates and times. Prices have no grouping separator, so the text parses
 * back with Double.valueOf.
 */
public class FormatUtil {

	/** Two decimals, rounded half up: 12.5 gives "12.50", 2.675 gives "2.68". */
	public static String formatPrice(double price) {
		return round(price, 2).toPlainString();
	}

	/** "包邮" when the fee is zero or less, otherwise the fee as a price with the yuan sign. */
	public static String formatPostFee(double postFee) {
		if (postFee <= 0) {
			return "包邮";
		}
		return "￥" + formatPrice(postFee);
	}

	/** A rate between 0 and 1 as a percentage with at most one decimal: 0.985 gives "98.5%". */
	public static String formatPercent(double rate) {
		// For example, 0.5 gives 50.0; stripTrailingZeros turns that into 5E+1, which
		// toPlainString prints as "50", so the result is "50%".
		return round(rate * 100, 1).stripTrailingZeros().toPlainString() + "%";
	}

	/** An amount with at most two decimals and no trailing zeros: 100.0 gives "100". */
	public static String formatAmount(double amount) {
		return round(amount, 2).stripTrailingZeros().toPlainString();
	}

	/** Epoch milliseconds as a date, "yyyy-MM-dd". */
	public static String Long2Date(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** Epoch milliseconds as a date and time, "yyyy-MM-dd HH:mm:ss". */
	public static String Long2Date1(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	private static BigDecimal round(double value, int scale) {
		// String.valueOf gives the double's shortest decimal text, so 2.675 rounds as written. new
		// BigDecimal(double) would instead hold the exact binary value, slightly below 2.675, and
		// round down.
		return new BigDecimal(String.valueOf(value)).setScale(scale, RoundingMode.HALF_UP);
	}
}
