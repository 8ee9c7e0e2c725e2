/*
 * Formatting and sizing helpers. They turn doubles into display strings with fixed, adaptive or
 * truncated fraction digits, and map text lengths or counts to text sizes and spacing through step
 * tables.
 */
package com.prirorio.cryptocurrency.cryptoconvert.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NumberFormatter {

   /**
    * Removes every character that is not a letter, digit or space.
    */
   public static String stripSpecialCharacters(String input) {
      // Null or empty input returns "" rather than throwing.
      String cleanedUp = "";
      if (StringUtils.isNotEmpty(input)) {
         // Accented letters are removed as well, since only ASCII letters match the kept class.
         // For example, "Bolívar!" becomes "Bolvar".
         cleanedUp = input.replaceAll("[^a-zA-Z0-9 ]", "");
      }

      return cleanedUp;
   }

	public static String formatGroupedAmount(double input) {
		// Uses the default locale's symbols and half-even rounding. For example, 1234.5 gives
		// "1,234.50" in a US locale, and 0.125 gives "0.12".
		return new DecimalFormat("###,##0.00").format(input);
	}

	public static String formatTwoDecimals(double input) {
		return new DecimalFormat("0.00").format(input);
	}

	public static String formatPercentString(double input) {
		return new DecimalFormat("###,##0.00").format(input);
	}

	public static String formatThreeDecimals(double input) {
		return new DecimalFormat("###,##0.000").format(input);
	}

	public static String formatFiveDecimals(double input) {
		return new DecimalFormat("###,##0.00000").format(input);
	}

	public static String formatTrimmedDecimals(double input) {
		// Keeps at least two and at most eight fraction digits. For example, 1.5 gives "1.50" and
		// 0.123456789 gives "0.12345679".
		return new DecimalFormat("0.00######").format(input);
	}

	public static String formatMinimalDecimals(double input) {
		// Always keeps one fraction digit, so 5 gives "5.0".
		return new DecimalFormat("##0.0#######").format(input);
	}

	public static String formatWholeGrouped(double input) {
		return new DecimalFormat("###,###").format(input);
	}

	/**
	 * Returns false when either string is null or unparsable, after printing the stack trace. "1"
	 * and "1.0" compare equal, and NaN never equals anything.
	 */
	public static boolean isNumericallyEqual(String number1, String number2) {
		try {
			double num1 = Double.parseDouble(number1);
			double num2 = Double.parseDouble(number2);

			if (num1 == num2) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Steps the size down as the code gets longer. For example, "BTC" (3 characters) gives 60 and
	 * a 10-character code gives 23. A null input throws NullPointerException.
	 */
	public static int getCodeTextSize(String input) {
		if (input.length() <= 3) {
			return 60;
		} else if (input.length() <= 5) {
			return 50;
		} else if (input.length() <= 7) {
			return 35;
		} else if (input.length() <= 9) {
			return 28;
		} else if (input.length() <= 12) {
			return 23;
		}

		return 10;
	}

	/**
	 * Lengths 13 through 16 all give 36, and anything over 20 characters gives 24.
	 */
	public static int getNameTextSize(String input) {
		if (input.length() <= 3) {
			return 60;
		} else if (input.length() <= 5) {
			return 50;
		} else if (input.length() <= 10) {
			return 44;
		} else if (input.length() <= 12) {
			return 40;
		} else if (input.length() <= 14) {
			return 36;
		} else if (input.length() <= 16) {
			return 36;
		} else if (input.length() <= 20) {
			return 32;
		}

		return 24;
	}

	public static String formatWholeNumber(int input) {
		return new DecimalFormat("###,###").format(input);
	}

   public static String formatCurrencyAmount(double input) {
      return new DecimalFormat("###,##0.00").format(input);
   }

	/**
	 * Formats an amount, rounding down, with eight fraction digits for crypto amounts below one
	 * and two fraction digits otherwise.
	 */
	public static String formatAmountAdaptive(final boolean isCrypto, final double amount) {
		final DecimalFormat groupedAmountFormat = new DecimalFormat("00");
		// The locale-default formatter, with DOWN rounding, truncates rather than rounds. For
		// example, crypto 0.123456789 gives "0.12345678" and fiat 2.999 gives "2.99".
		final NumberFormat formatter = DecimalFormat.getInstance();
		formatter.setRoundingMode(RoundingMode.DOWN);

		// Any negative amount also counts as below one, so a negative crypto amount gets eight
		// digits.
		if (isCrypto && amount < 1) {
			formatter.setMinimumFractionDigits(8);
			formatter.setMaximumFractionDigits(8);
		} else {
			formatter.setMinimumFractionDigits(2);
			formatter.setMaximumFractionDigits(2);
		}

		return formatter.format(amount);
	}

	public static int getScaledTextSize(int input, Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		float density = displayMetrics.density;

		// The result depends only on input. For example, 17 gives 14 and 23 gives 10.
		if (input <= 16) {
			return 16;
		}

		if (input <= 18) {
			return 14;
		}

		if (input <= 22) {
			return 12;
		}

		return 10;
	}

	/**
	 * For example, 14 gives 17 and 19 gives 11.
	 */
	public static int getTextSizeByCount(int input) {
		if (input <= 12) {
			return 20;
		}

		if (input <= 15) {
			return 17;
		}

		if (input <= 18) {
			return 14;
		}

		return 11;
	}

	public static int getSpacingByCount(int input) {
		// The bounds are strict, so 5 gives 35 and 10 gives 20.
		if (input < 5) {
			return 45;
		}

		if (input < 8) {
			return 35;
		}

		if (input < 10) {
			return 30;
		}

		return 20;
	}

	public static String formatPrice(double input) {
		return new DecimalFormat("###,##0.00").format(input);
	}

	public static String formatPercentage(double input) {
		return new DecimalFormat("###,##0.00").format(input);
	}

}
