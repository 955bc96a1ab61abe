package cn.velnorex.mobile.owner.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.provider.Settings;

/**
 * Text, number and date helpers of all modules.
 */
public class StringUtil {

	private static final String[] DATE_FORMATS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
			"yyyy-MM-dd", "yyyy-MM" };

	public static boolean isBlank(String value) {
		// The text "null", after trimming, also counts as blank.
		return value == null || value.trim().length() == 0 || "null".equals(value.trim());
	}

	public static String valueOf(Object value) {
		// Null becomes "" rather than "null".
		return value == null ? "" : String.valueOf(value);
	}

	/** A mainland mobile number: 11 digits starting 13, 14, 15, 17 or 18. */
	public static boolean isCellPhone(String value) {
		return value != null && value.matches("^1[34578]\\d{9}$");
	}

	public static boolean isNumeric(String value) {
		// "12" and "12.5" pass; "-3", ".5" and "1e3" do not.
		return value != null && value.matches("^\\d+(\\.\\d+)?$");
	}

	public static boolean isFourNumber(String value) {
		return value != null && value.matches("^\\d{4}$");
	}

	/**
	 * Text that is not an integer falls back to the double and is cut toward zero, so "12.9" gives
	 * 12. Null or unreadable text gives 0, and numbers beyond int give Integer's limit.
	 */
	public static int getInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return (int) getDouble(value);
		}
	}

	public static double getDouble(String value) {
		try {
			// Null or unreadable text gives 0, the same as a real zero.
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static float getFloat(String value) {
		return (float) getDouble(value);
	}

	/** Today as yyyy-MM-dd. */
	public static String getCurrentDate() {
		return getCurrentDate("yyyy-MM-dd");
	}

	public static String getCurrentDate(String format) {
		return getDate(new Date(), format);
	}

	public static Date getDate(String value, String format) {
		try {
			// parse accepts text that only begins with a match, and null or unreadable text gives
			// null.
			return new SimpleDateFormat(format, Locale.CHINA).parse(value);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getDate(Date date, String format) {
		if (date == null) {
			return "";
		}
		// Each call makes its own formatter, since one SimpleDateFormat cannot be shared between
		// threads.
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}

	/** A server time (epoch milliseconds or a dated text) in the given format. */
	public static String getDateForFormat(String value, String format) {
		Date date = parse(value);
		// Unreadable text is answered unchanged.
		return date == null ? value : getDate(date, format);
	}

	/** The time of day (HH:mm) of a server time. */
	public static String getTime(String value) {
		return getDateForFormat(value, "HH:mm");
	}

	/** The yyyy-MM-dd day the given number of days after the given one. */
	public static String dayCalculate(String day, int days) {
		return calculate(day, "yyyy-MM-dd", Calendar.DAY_OF_MONTH, days);
	}

	/** The yyyy-MM month the given number of months after the given one. */
	public static String monthCalculate(String month, int months) {
		return calculate(month, "yyyy-MM", Calendar.MONTH, months);
	}

	/** The position of the n-th occurrence of a text, or -1. */
	public static int getCharacterPosition(String value, String part, int n) {
		// n of zero or less gives -1; ("a,b,c", ",", 2) gives 3.
		int position = -1;
		for (int i = 0; i < n; i++) {
			// Searching from position + 1 counts overlapping matches, so ("aaa", "aa", 2) gives 1.
			position = value.indexOf(part, position + 1);
			if (position < 0) {
				return -1;
			}
		}
		return position;
	}

	/** This phone's id. */
	public static String getPhoneUnique(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** Undoes JavaScript's escape(): %XX and %uXXXX. */
	public static String unescape(String value) {
		StringBuilder out = new StringBuilder(value.length());
		int i = 0;
		while (i < value.length()) {
			char c = value.charAt(i);
			// %u is checked first; the two-digit branch would read "u0" as hex and throw.
			if (c == '%' && i + 6 <= value.length() && value.charAt(i + 1) == 'u') {
				// Non-hex digits throw NumberFormatException. A % too near the end is kept as it
				// is.
				out.append((char) Integer.parseInt(value.substring(i + 2, i + 6), 16));
				i += 6;
			} else if (c == '%' && i + 3 <= value.length()) {
				// "%41" gives 'A'.
				out.append((char) Integer.parseInt(value.substring(i + 1, i + 3), 16));
				i += 3;
			} else {
				out.append(c);
				i++;
			}
		}
		return out.toString();
	}

	private static String calculate(String value, String format, int field, int amount) {
		Date date = getDate(value, format);
		if (date == null) {
			// Unreadable input is answered unchanged.
			return value;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// add carries over: months past December move the year, negative amounts go back, and a
		// day past the month's end is clamped.
		calendar.add(field, amount);
		return getDate(calendar.getTime(), format);
	}

	private static Date parse(String value) {
		if (isBlank(value)) {
			return null;
		}
		// Ten or more digits are read as epoch milliseconds; shorter numbers fall through to the
		// formats.
		if (value.matches("^\\d{10,}$")) {
			return new Date(Long.parseLong(value));
		}
		// The longest format goes first, because "yyyy-MM" would also accept the start of a full
		// time and drop the rest.
		for (String format : DATE_FORMATS) {
			try {
				return new SimpleDateFormat(format, Locale.CHINA).parse(value);
			} catch (ParseException e) {
				// try the next format
			}
		}
		return null;
	}
}
