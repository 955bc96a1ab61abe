package cn.velnorex.mobile.owner.util;

/**
 * Reads the result string of the Alipay SDK, "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			// Null text leaves the status null.
			return;
		}
		// Only resultStatus is read; if it appears twice, the last one wins.
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = value(part, "resultStatus");
			}
		}
	}

	private static String value(String part, String key) {
		String prefix = key + "={";
		// "resultStatus={9000}" gives "9000"; a part without the braces gives null.
		if (part.startsWith(prefix) && part.endsWith("}")) {
			return part.substring(prefix.length(), part.length() - 1);
		}
		return null;
	}

	/** "9000" paid, "8000" being processed, anything else not paid. */
	public String getResultStatus() {
		return resultStatus;
	}
}
